/*
 * Static helpers shared across the app's screens: storage and file-name checks, grouping movies
 * into rows of five cards, starting chat and playback activities, dialogs and toasts, and reading
 * player preferences. Both chooser dialogs read the current preference first, so the stored choice
 * is shown checked. Static fields hold fragment instances and a panel flag for other screens to
 * share.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cards.CardPresenter;
import app.fragment.PaypalFragment;
import app.model.Movie;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.preference.PreferenceManager;

import com.telrozo.com.Activities.ChatContentV1Activity;
import com.telrozo.com.Activities.PlaybackActivity;
import com.telrozo.com.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class AppUtils {

    public static PaypalFragment paypalFragment;
    public static boolean panelShown = false;

    public static Fragment websiteFragment;

    /**
     * Free bytes are the available block count times the block size, both as long, so large
     * volumes do not overflow an int.
     */
    public static long availableStorageBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Returns the text after the last dot, so "clip.mkv" gives "mkv" and "a.b.mp4" gives "mp4";
     * with no dot the result is empty.
     */
    public static String getFileExtension(String file) {
        if (file.lastIndexOf(".") < 0) {
            return "";
        }

        return file.substring(file.lastIndexOf(".") + 1);
    }

    /**
     * Each row holds five movies and the batch count rounds up, so 12 movies give 2 full batches
     * plus a spare of 2, which makes 3 rows holding 5, 5 and 2 cards.
     */
    public static List<ListRow> splitIntoBatches(LinkedList<Movie> movies) {
        List<ListRow> rowList = new LinkedList<>();

        int totalSize = movies.size();
        int batches = totalSize / 5;
        int spare = totalSize % 5;

        if (spare != 0) {
            batches++;
        }

        int sub_end = 0;
        for (int i = 0; i < batches; i++) {
            CardPresenter cardPresenter = new CardPresenter();

            ArrayObjectAdapter adapter = new ArrayObjectAdapter(cardPresenter);

            // This loop body runs once per batch, since sub_start begins at 0 and the step of 5
            // ends the loop; adding 0 leaves sub_end unchanged.
            for (int sub_start = 0; sub_start < 5; sub_start += 5) {
                sub_end += sub_start;
                // In a short last batch the first index past the end throws, and the catch stops
                // adding, so the row keeps the items read so far.
                try {
                    adapter.add(movies.get(sub_end));
                    adapter.add(movies.get(sub_end + 1));
                    adapter.add(movies.get(sub_end + 2));
                    adapter.add(movies.get(sub_end + 3));
                    adapter.add(movies.get(sub_end + 4));
                } catch (Exception ignored) {
                }
            }
            // sub_end moves on by five per batch, pointing at the first movie of the next row.
            sub_end += 5;
            rowList.add(new ListRow(adapter));
        }
        return rowList;
    }

    public static void openChat(Context context, long chatId, String chatTitle) {
        Intent intent = new Intent(context, ChatContentV1Activity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatTitle", chatTitle);
        context.startActivity(intent);
    }

    public static void showPlayerChooser(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String playerPackage = getPreferredPlayerPackage(context);

        int selectedItem = -1;

        // The stored package name maps to its position in videoPlayerArrayList; the default "-1"
        // is item 0, and any other value leaves nothing checked.
        switch (playerPackage) {
            case "-1":
                selectedItem = 0;
                break;

            case "org.videolan.vlc":
                selectedItem = 1;
                break;

            case "com.mxtech.videoplayer.ad":
                selectedItem = 2;
                break;

            case "com.mxtech.videoplayer.pro":
                selectedItem = 3;
                break;

        }

        builder.setTitle(context.getString(R.string.choose_player_dialog_fragment_title));
        builder.setSingleChoiceItems(R.array.videoPlayerArrayList, selectedItem, listener);
        builder.show();
    }

    public static void openPlaybackActivity(Context context, Movie movieItem) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("MovieItem", movieItem);
        context.startActivity(intent);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setNeutralButton(context.getString(R.string.close_btn), DismissDialogListener.INSTANCE);
        builder.setMessage(message);
        builder.create().show();
    }

    /**
     * The toast is centred, and the first child of its view is taken as the TextView whose text
     * size is raised to 25.
     */
    public static void showToast(androidx.fragment.app.FragmentActivity activity, String message, int duration) {
        Toast toast = Toast.makeText(activity, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);

        ViewGroup toastView = (ViewGroup) toast.getView();
        TextView toastTextView = (TextView) toastView.getChildAt(0);

        toastTextView.setTextSize(25);
        toast.show();
    }

    public static boolean shouldSelectPlayerBeforePlay(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("select_player_before_play_pref_key", false);
    }

    /**
     * The extension is cut off by its length, which keeps the dot, then dots, underscores and
     * dashes become spaces and the listed punctuation is dropped. For example,
     * "my.show_part-1.mkv" loses "mkv" to give "my.show_part-1.", becomes "my show part 1 " and
     * trims to "my show part 1".
     */
    public static String getFileTitle(String fileName) {
        String modifiedFileName = fileName.substring(0, fileName.length() - getFileExtension(fileName).length());
        modifiedFileName = modifiedFileName
                .replaceAll("[._-]", " ")
                .replaceAll("[;/:*?\"<>|&']", "");

        return modifiedFileName.trim();
    }

    public static void showPrebufferChooser(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int prebufferSize = getPreBufferSize(context);

        int selectedItem = -1;
        // Each stored byte size maps to its position in videoPlaterArrayPreBufferList: 40000000 is
        // item 0 and the unlimited setting is item 4, while an unlisted size checks nothing.
        switch (prebufferSize) {
            // getPreBufferSize maps the stored "-1" to Integer.MAX_VALUE
            case Integer.MAX_VALUE:
            case -1:
                selectedItem = 4;
                break;

            case 40000000:
                selectedItem = 0;
                break;

            case 90000000:
                selectedItem = 1;
                break;

            case 190000000:
                selectedItem = 2;
                break;

            case 490000000:
                selectedItem = 3;
                break;

        }

        builder.setTitle(context.getString(R.string.choose_prebuffer_dialog_fragment_title));
        builder.setSingleChoiceItems(R.array.videoPlaterArrayPreBufferList, selectedItem, listener);
        builder.show();
    }

    public static boolean shouldSelectBufferBeforePlay(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("select_buffer_before_play_pref_key", false);
    }

    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays null if the package lookup throws.
        String appVersion = null;

        try {
            appVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // never reached
        }

        return appVersion;
    }

    /**
     * Anything starting with video/ or audio/ passes. Otherwise the text after the last dot is
     * compared in lower case, so "x.MKV" passes and "text/plain" fails.
     */
    public static boolean isSupportedMimeType(String mime_type) {
        if (mime_type.startsWith("video/"))
            return true;
        else if (mime_type.startsWith("audio/"))
            return true;
        else {
            String fileExt = getFileExtension(mime_type).toLowerCase();
            return fileExt.equals("avi") || fileExt.equals("mkv") || fileExt.equals("mp4");
        }
    }

    public static String getPreferredPlayerPackage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "-1" when no player has been chosen.
        return prefs.getString("video_player_pref_key", "-1");
    }

    /**
     * Defaults to 40000000, and a stored "-1" becomes Integer.MAX_VALUE. A stored value that is
     * not a number keeps the default, because the first parse throws before the variable changes.
     */
    public static int getPreBufferSize(Context context) {
        int preBufferSize = 40000000;

        try {
            preBufferSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("video_plater_pre_buffer_pref_key", "40000000"));
            if (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("video_plater_pre_buffer_pref_key", "40000000")) == -1) {
                preBufferSize = Integer.MAX_VALUE;
            } else {
                preBufferSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("video_plater_pre_buffer_pref_key", "40000000"));
            }
        } catch (Exception ignored) {
        }

        return preBufferSize;
    }

}
