/*
 * Wraps one TDLib client in a process-wide singleton whose state lives in static fields, and turns
 * Telegram chats and messages into Movie items for the UI. Calls go in order: init fixes
 * tempDirectory, createClient starts the client, then UpdateHandler passes each authorization
 * state to handleAuthState, which sends the TDLib parameters and forwards login prompts to
 * authCallback while a login is in progress. The chat and message loaders send TDLib requests and
 * build Movie items through toMediaItem, videoDocumentItem, audioItemFromMessage and
 * linkItemFromMessage before handing them to a ResultCallback. downloadAndPlay chains three
 * downloads and launches a player. downloadState is shared by that chain, the UpdateFile progress
 * handling and the thumbnail fetches in the item builders.
 */
package app.media.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.FileProvider;

import androidx.fragment.app.FragmentActivity;

import app.callback.AuthCallback;
import app.callback.InitOptions;
import app.callback.ResultCallback;
import app.core.AppUtils;
import app.model.ChatBuckets;
import app.model.Movie;
import app.model.MessageData;
import app.activity.FinishAuthRunnable;

import com.telrozo.com.Activities.TelegramAuthenticationActivity;
import com.telrozo.com.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

/**
 * The instance methods all act on static fields, so every caller sees the same client, callbacks,
 * dialog and download state, whether it goes through instance or not.
 */
public class TdlibManager {
    public static AuthCallback               authCallback;
    public static ResultCallback<Integer>    progressCallback;
    public static ResultCallback<String>     mediaTypeCallback;
    /**
     * Created and acquired in setActivity with a timeout; hideProgress releases it early if it is
     * still held.
     */
    public static PowerManager.WakeLock      wakeLock;
    public static FragmentActivity           hostActivity;
    public static ProgressDialog             progressDialog;
    public static ResultCallback<Pair<Integer, String>> chatFiltersCallback;
    public static Context appContext;
    // 7000 = idle, 7001..7004 = playback download steps running, 7005 = playback download finished
    public static int downloadState=7000;
    /**
     * Set by init and used as TDLib's database directory and as the root that resetTempDirs
     * clears, so init must run before the client asks for its parameters.
     */
    public static String tempDirectory = "";
    /**
     * The item being played; UpdateFile events for any other file id are dropped, and
     * cancelDownload cancels this item's file.
     */
    public static Movie currentItem;
    public static final TdlibManager instance = new TdlibManager();

    public static TdlibManager getInstance() {
        return instance;
    }
    /**
     * Rebuilt from scratch on every UpdateChatFilters, keyed by folder id in the order TDLib lists
     * the folders.
     */
    public static LinkedHashMap<Integer,String> chatFilterTitles=new LinkedHashMap<>();
    /**
     * The byte length of the first prefix that downloadAndPlay fetches, after clamping to the file
     * size. It is also part of the progress bar maximum, which is downloadOffset plus
     * downloadChunkSize.
     */
    public static int downloadOffset=40000000;
    /**
     * Size of the tail piece fetched before playback; with the default offset, the progress bar
     * maximum is 40000000 + 10000000 = 50000000.
     */
    public static int downloadChunkSize=10000000;

    /**
     * Stores the activity at once but builds the dialog and wake lock later on the UI thread, so
     * progressDialog and wakeLock may still be null for a short time after this returns.
     */
    public void setActivity(FragmentActivity activity) {
        hostActivity = activity;
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = new ProgressDialog(hostActivity);
                progressDialog.setMessage(hostActivity.getString(R.string.download_file_msg));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.setProgress(0);
                // Cancelling the dialog by back press or an outside touch cancels the running file
                // download and clears the temp folders.
                progressDialog.setOnCancelListener(dialog -> TdlibManager.this.cancelDownload());
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running with the screen off, so downloads can
                // continue.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                // The lock drops by itself after 10 seconds if hideProgress has not released it by
                // then.
                wakeLock.acquire(10 * 1000L);
            }
        });
    }

    public void setAuthCallback(AuthCallback cb) {
        authCallback = cb;
    }

    public void setMediaTypeCallback(ResultCallback<String> cb) {
        mediaTypeCallback = cb;
    }

    public void setChatFiltersCallback(ResultCallback<Pair<Integer, String>> cb) {
        chatFiltersCallback=cb;
    }

    public void setProgressCallback(ResultCallback<Integer> cb) {
        progressCallback=cb;
    }

    public Client getClient() {
        return client;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    /**
     * The last state TDLib reported; handleAuthState reuses it when called with null.
     */
    public static TdApi.AuthorizationState authorizationState=null;
    /**
     * Volatile because TDLib's callback thread writes these flags while other threads read them.
     */
    public static volatile boolean isAuthorized=false;
    /**
     * While false, the phone, code and password prompts are not passed on to authCallback.
     */
    public static volatile boolean authInProgress=false;

        // Catch and print the error if the native library fails to load.
        static {
            try {
                System.loadLibrary("tdjni");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        /**
         * Stays null until createClient runs and is reset to null once TDLib reports Closed. Every
         * request method sends through this field, so a new client is needed after a close.
         */
        public static Client client = null;

        /**
         * Sets TDLib's log verbosity to 0 before creating the client, so TDLib's own logging is
         * kept to the minimum. The two handlers only log exceptions and do not rethrow them.
         */
        public void createClient() {
            Client.execute(new TdApi.SetLogVerbosityLevel(0));
            // All updates from TDLib go to one UpdateHandler. The authorization flow begins when
            // TDLib sends its first UpdateAuthorizationState.
            client = Client.create(new UpdateHandler(), new Client.ExceptionHandler() {
                @Override
                public void onException(Throwable e) {
                    Log.d("TMPTMPTMP","Error",e);
                }
            }, new Client.ExceptionHandler() {
                @Override
                public void onException(Throwable e) {
                    Log.d("TMPTMPTMP","Error[1]",e);
                }
            });
        }

        /**
         * Receives every TDLib update and dispatches on the constructor id: authorization, chats,
         * chat folders and file progress.
         */
        public static class UpdateHandler implements Client.ResultHandler {
            /**
             * Does nothing until setActivity has stored an activity and a dialog, and it ignores a
             * progress of 0. The dialog switches from indeterminate to a bar measured against
             * downloadOffset plus downloadChunkSize.
             */
            public final void updateDownloadProgress(int progress) {
                if(hostActivity == null)
                    return;
                if(progressDialog != null) {
                    if (progress > 0) {
                        // A smaller value than the one already shown is only logged; the bar is
                        // still set to the new value.
                        if(progress < progressDialog.getProgress()) {
                            Log.d("TMPTMPTMP",String.valueOf(progress));
                        }
                        hostActivity.runOnUiThread(() -> {
                            // The idle check is made on the UI thread when the runnable runs, so
                            // an update queued just before the download resets to idle does not
                            // reopen the dialog.
                            if (progressDialog.isShowing() == false&& downloadState!=7000) {
                                progressDialog.show();
                            }
                            progressDialog.setMessage(hostActivity.getString(R.string.download_file_msg));
                            progressDialog.setIndeterminate(false);
                            progressDialog.setMax(downloadOffset+ downloadChunkSize);
                            progressDialog.setProgress(progress);
                        });
                    }
                }
            }

            @Override
            public void onResult(TdApi.Object object) {
                switch (object.getConstructor()) {
                    case TdApi.UpdateAuthorizationState.CONSTRUCTOR:
                        // Authorization changes go through the same static path that
                        // onAuthorizationState uses.
                        TdlibManager.handleAuthState(((TdApi.UpdateAuthorizationState) object).authorizationState);
                        break;
                    case TdApi.UpdateNewChat.CONSTRUCTOR: {
                        TdApi.Chat chat = ((TdApi.UpdateNewChat) object).chat;
                        // Caches the chat by id and empties its positions under the chat's
                        // monitor, so a reader that locks the same object never sees a half-made
                        // change.
                        synchronized (chat) {
                            chatCache.put(chat.id,chat);
                            chat.positions = new TdApi.ChatPosition[0];
                        }
                        break;
                    }
                    case TdApi.UpdateChatFilters.CONSTRUCTOR: {
                        TdApi.UpdateChatFilters chatFilters=(TdApi.UpdateChatFilters)object;
                        // Clears before refilling, so a folder that was removed upstream does not
                        // stay in the map.
                        chatFilterTitles.clear();
                        for(TdApi.ChatFilterInfo filter:chatFilters.chatFilters){
                            chatFilterTitles.put(filter.id,filter.title);
                        }
                        // The callback gets a fixed placeholder pair; listeners have to read
                        // chatFilterTitles for the actual folders.
                        if(chatFiltersCallback!=null){
                            chatFiltersCallback.accept(new Pair<>(0,""));
                        }
                        break;
                    }
                    case TdApi.UpdateFile.CONSTRUCTOR: {
                        TdApi.UpdateFile updateFile = (TdApi.UpdateFile) object;
                        // Progress is tracked only for the current item's file; thumbnail
                        // downloads and other files fall through without any effect.
                        if(currentItem!=null){
                            // Returning here leaves onResult at once, which has the same effect as
                            // the break below.
                            if(updateFile.file.id!= currentItem.id)
                                return;
                            switch(downloadState){
                                // When idle, a stray update for this file only closes a dialog
                                // that is still showing.
                                case 7000:
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    break;
                                // While one of the chained playback requests is running, each
                                // update moves the bar to the locally downloaded size.
                                case 7001:
                                case 7002:
                                case 7003:
                                case 7004:
                                    updateDownloadProgress(updateFile.file.local.downloadedSize);
                                    break;
                                // Once the rest of the file is downloading, the dialog goes away
                                // and progressCallback is sent each new downloaded size.
                                case 7005:
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if(progressCallback!=null){
                                        progressCallback.accept(updateFile.file.local.downloadedSize);
                                    }
                                    break;
                            }
                        }
                        break;
                    }
                    case TdApi.UpdateNewMessage.CONSTRUCTOR: {
                        break;
                    }
                    case TdApi.UpdateDeleteMessages.CONSTRUCTOR: {
                        break;
                    }
                }
            }
        }

        /**
         * Reacts to one authorization state. A null argument repeats the last stored state, which
         * lets ErrorResultHandler send the same prompt again after a rejected entry, such as a
         * wrong code.
         */
        public static void handleAuthState(TdApi.AuthorizationState newState ) {
            if(newState!=null){
                authorizationState=newState;
            }
            // Switches on the stored state, not on the argument, so that the null case above
            // works.
            switch (authorizationState.getConstructor()) {
                // The first state after createClient: TDLib needs its parameters before anything
                // else, and the database goes under tempDirectory.
                case TdApi.AuthorizationStateWaitTdlibParameters.CONSTRUCTOR:
                    TdApi.TdlibParameters parameters = new TdApi.TdlibParameters();
                    parameters.databaseDirectory =  tempDirectory;
                    parameters.useMessageDatabase = true;
                    parameters.useSecretChats = false;
                    // Telegram API credentials
                    parameters.apiId = 0;
                    parameters.apiHash = "YOUR_API_HASH";
                    parameters.systemLanguageCode = "en";
                    parameters.deviceModel = "Android";
                    parameters.systemVersion = "Unknown";
                    parameters.applicationVersion = "1.0";
                    parameters.useTestDc = false;
                    parameters.enableStorageOptimizer = true;

                    // Success returns Ok and errors only get logged; TDLib then moves on by
                    // sending the next authorization state update.
                    client.send(new TdApi.SetTdlibParameters(parameters), new ErrorResultHandler());
                    break;
                // The key is sent empty, so the local database is opened with no encryption key.
                case TdApi.AuthorizationStateWaitEncryptionKey.CONSTRUCTOR:
                    client.send(new TdApi.CheckDatabaseEncryptionKey(), new ErrorResultHandler());
                    break;
                case TdApi.AuthorizationStateWaitPhoneNumber.CONSTRUCTOR: {
                    // Prompts are forwarded only while a login is in progress; otherwise these
                    // states are ignored.
                    if(!authInProgress)
                        return;
                    authCallback.onWaitPhoneNumber();
                    break;
                }
                case TdApi.AuthorizationStateWaitCode.CONSTRUCTOR: {
                    if(!authInProgress)
                        return;
                    authCallback.onWaitCode();
                    break;
                }
                // Sets the flags first, then wakes any thread waiting on gotAuthorization. The
                // unlock and the finish callback sit in finally, so the lock is released even if
                // signal throws.
                case TdApi.AuthorizationStateReady.CONSTRUCTOR:
                    isAuthorized=true;
                    authInProgress=false;
                    // Condition.signal must be called while stateLock is held, or it throws
                    // IllegalMonitorStateException.
                    stateLock.lock();
                    try {
                        gotAuthorization.signal();
                    } finally {
                        stateLock.unlock();
                        // The finish runnable runs on the authentication activity's UI thread, so
                        // that activity must still exist at this point.
                        if(authCallback!=null){
                            TelegramAuthenticationActivity.activity.runOnUiThread(
                                    new FinishAuthRunnable(authCallback));
                        }
                    }
                    break;
                // Logging out and closing both clear the authorized flag; the client object stays
                // set until Closed.
                case TdApi.AuthorizationStateLoggingOut.CONSTRUCTOR:
                    isAuthorized=false;
                    authInProgress=false;
                    printLog("Logging out");
                    break;
                case TdApi.AuthorizationStateClosing.CONSTRUCTOR:
                    isAuthorized=false;
                    authInProgress=false;
                    printLog("Closing");
                    break;
                // After Closed the client is gone. Requests need a new createClient call, or they
                // hit a null client.
                case TdApi.AuthorizationStateClosed.CONSTRUCTOR:
                    printLog("Closed");
                    authInProgress=false;
                    // Dropping the reference is what makes getClient return null after a close.
                    client=null;
                    break;
                // Like the phone and code prompts, the password prompt is dropped unless a login
                // is in progress.
                case TdApi.AuthorizationStateWaitPassword.CONSTRUCTOR:
                    if(!authInProgress)
                        return;
                    authCallback.onWaitPassword();
                    break;
                // Error objects can arrive in this switch when handleAuthState is given one; they
                // are only logged.
                case TdApi.Error.CONSTRUCTOR:
                    Log.d("TMPTMPTMP", "Error TELEGRAM");
                    break;
                default:
                    System.err.println("Unsupported authorization state:" + lineSeparator + authorizationState);
            }
        }

        /**
         * Used for fire-and-forget auth requests. It logs errors and unexpected replies and
         * ignores Ok.
         */
        public static class ErrorResultHandler implements Client.ResultHandler {
            @Override
            public void onResult(TdApi.Object object) {
                switch (object.getConstructor()) {
                    case TdApi.Error.CONSTRUCTOR:
                        System.err.println("Receive an error:" + lineSeparator + object);
                        // Replays the current prompt, so the user is asked again after TDLib
                        // rejects an answer.
                        if(authInProgress)
                            handleAuthState(null);
                        break;
                    case TdApi.Ok.CONSTRUCTOR:
                        break;
                    default:
                        System.err.println("Receive wrong response from TDLib:" + lineSeparator + object);
                }
            }
        }

        /**
         * Taken from the platform, so the log lines end the same way as other output.
         */
        public static final String lineSeparator = System.getProperty("line.separator");

        // Signalled once authorization is ready.
        public static final Lock stateLock = new ReentrantLock();
        /**
         * Lets a thread block until TDLib reaches the Ready state; handleAuthState signals it once
         * per Ready update.
         */
        public static final Condition gotAuthorization = stateLock.newCondition();

        /**
         * Insertion-ordered map of every chat TDLib has announced, filled only by UpdateNewChat.
         */
        public static final LinkedHashMap<Long, TdApi.Chat> chatCache = new LinkedHashMap<>();

        /**
         * When set, the message is printed on its own line and the prefix is printed again after
         * it.
         */
        public static volatile String logPrefix=null;
        /**
         * For example, with a prefix of "> " a call prints an empty line, then the message, then
         * "> " with no newline, ready for the next input.
         */
        public static  void printLog(String str){
            if(logPrefix!=null)
                System.out.println("");
            System.out.println(str);
            if(logPrefix!=null)
                System.out.print(logPrefix);
        }

        /**
         * Downloads a file prefix and its tail, each with a synchronous request so the reply comes
         * only after that part is done. It then opens the local file in the chosen player and
         * continues the rest of the file in the background. downloadState walks through 7001 to
         * 7005 along the way and goes back to 7000 on any error.
         */
        public void downloadAndPlay(FragmentActivity externalActivity, Movie item, int start, String playerPackageName){
                // Clears the temp folders and then sleeps for 500 ms on the calling thread before
                // the new download starts.
                resetTempDirs(true);
                currentItem=item;
                downloadOffset=start;
                // Clamps the start position. For a 25000000-byte file and a start of 40000000, it
                // becomes 25000000 - 10000000 = 15000000.
                if(downloadOffset>(int)item.fileSize){
                    downloadOffset=(int)item.fileSize-downloadChunkSize;
                }
                // For a 5000000-byte file, the first clamp gives -5000000, so the whole 5000000
                // bytes become the prefix.
                if(downloadOffset<0){
                    downloadOffset=(int)item.fileSize;
                }

                downloadState=7001;
                // Priority 32, offset 0, limit downloadOffset, synchronous: the reply comes back
                // only after the first downloadOffset bytes are on disk.
                TdApi.DownloadFile downloadFile = new TdApi.DownloadFile((int)item.id, 32, 0,
                        downloadOffset, true);
                        // Each error reply at any step cancels the download, hides the dialog and
                        // resets the state to idle.
                        client.send(downloadFile, object -> {
                            if (object instanceof TdApi.Error) {
                                cancelDownload();
                                hideProgress();
                                downloadState = 7000;
                            } else {
                                TdApi.File file = (TdApi.File) object;
                                downloadState = 7002;
                                // Remembered as the point where the final, open-ended download
                                // resumes.
                                int curSize = file.local.downloadedPrefixSize;
                                // The tail starts downloadChunkSize bytes before the end. Files
                                // smaller than one chunk use their own size instead, which leaves
                                // nothing to fetch.
                                int offset = file.size - downloadChunkSize;
                                if (offset < 0) {
                                    offset = file.size;
                                }
                                downloadState = 7003;
                                // Fetch the tail of the file before handing it to the player
                                TdApi.DownloadFile tailDownload = new TdApi.DownloadFile((int) item.id, 32, offset,
                                        downloadChunkSize, true);
                                // The player starts only after this reply, so the end of the file
                                // is already local when playback begins.
                                client.send(tailDownload, object1 -> {
                                    if (object1 instanceof TdApi.Error) {
                                        cancelDownload();
                                        hideProgress();
                                        downloadState = 7000;
                                    } else {

                                        TdApi.File tailFile = (TdApi.File) object1;
                                        downloadState = 7004;
                                        // TDLib's local path for the partly downloaded file; both
                                        // the external and the in-app player open this path.
                                        item.videoUrl = tailFile.local.path;
                                        // Maps the package name to a case number. The "-1" value
                                        // and any unknown package leave 3 or -1, and both reach
                                        // the default branch, which is the in-app player.
                                        int playerIndex = -1;
                                        switch (playerPackageName) {
                                            case "org.videolan.vlc":
                                                playerIndex = 0;
                                                break;
                                            case "com.mxtech.videoplayer.ad":
                                                playerIndex = 1;
                                                break;
                                            case "com.mxtech.videoplayer.pro":
                                                playerIndex = 2;
                                                break;
                                            case "-1":
                                                playerIndex = 3;
                                                break;
                                        }
                                        switch (playerIndex) {
                                            case 0: {
                                                // External apps cannot read this app's private
                                                // files, so the path is wrapped in a content URI
                                                // through the app's FileProvider authority. That
                                                // authority has to match the provider declared in
                                                // the manifest.
                                                Uri photoURI = FileProvider.getUriForFile(externalActivity,
                                                        "com.telrozo.fileProvider.com",
                                                        new File(item.videoUrl));
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                // Grants the target app read access to the content
                                                // URI for this one intent.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setPackage("org.videolan.vlc");
                                                // The normalize variant lowercases the URI scheme
                                                // and the MIME type. The extras ask the player to
                                                // start from the beginning.
                                                intent.setDataAndTypeAndNormalize(photoURI,
                                                        "video/*");
                                                intent.putExtra("title", item.title);
                                                intent.putExtra("from_start", true);
                                                intent.putExtra("position", 0);
                                                externalActivity.startActivityForResult(intent,
                                                        8887);
                                                break;
                                            }
                                            case 1: {
                                                Uri myUri = FileProvider.getUriForFile(externalActivity,
                                                        "com.telrozo.fileProvider.com",
                                                        new File(item.videoUrl));

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                intent.setDataAndType(myUri, "video/*");
                                                intent.putExtra("title", item.title);
                                                // Asks the player to return a result when playback
                                                // ends.
                                                intent.putExtra("return_result", true);

                                                intent.setPackage("com.mxtech.videoplayer.ad");
                                                externalActivity.startActivityForResult(intent,
                                                        8887);
                                                break;
                                            }
                                            case 2: {
                                                Uri myUri = FileProvider.getUriForFile(externalActivity,
                                                        "com.telrozo.fileProvider.com",
                                                        new File(item.videoUrl));

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                intent.setDataAndType(myUri, "video/*");
                                                intent.putExtra("title", item.title);
                                                intent.putExtra("return_result", true);
                                                intent.setPackage("com.mxtech.videoplayer.pro");
                                                externalActivity.startActivityForResult(intent,
                                                        8887);
                                                break;
                                            }
                                            // For playerIndex 3 or -1, the video plays inside the
                                            // app.
                                            default:

                                                AppUtils.openPlaybackActivity(externalActivity, item);
                                                break;
                                        }
                                        // Offset curSize and limit 0 download the rest of the
                                        // file. Because it is not synchronous, the reply comes at
                                        // once, and progress then arrives through UpdateFile in
                                        // state 7005.
                                        TdApi.DownloadFile resumeDownload = new TdApi.DownloadFile((int) item.id, 32, curSize,
                                                0, false);
                                        client.send(resumeDownload, object3 -> {
                                            if (object3 instanceof TdApi.Error) {
                                                cancelDownload();
                                                hideProgress();
                                                downloadState = 7000;
                                            } else {
                                                // The immediate reply moves the state to 7005, and
                                                // UpdateFile then sends further sizes to
                                                // progressCallback.
                                                downloadState = 7005;
                                                hideProgress();
                                            }
                                        });
                                    }
                                });
                            }
                        });
        }

        /**
         * Maps a chat type or a file extension to a drawable id; callers lowercase the value
         * first, and any unknown value gets the blank icon.
         */
        public final int iconForType (String type) {

            switch (type) {
                case "private_chat":
                    return R.drawable.file_type_chat;
                case "channel_chat":
                    return R.drawable.file_type_channel;
                case "group_chat":
                    return R.drawable.file_type_group;
                case "mkv":
                    return R.drawable.file_type_mkv;
                case "mp3":
                    return R.drawable.file_type_mp3;
                case "mp4":
                    return R.drawable.file_type_mp4;
                case "avi":
                    return R.drawable.file_type_avi;
                default:
                    return R.drawable.file_type_blank;
            }
        }

        /**
         * Forwards straight to the static handler, so the instance and UpdateHandler share the
         * same auth path.
         */
        public void onAuthorizationState(TdApi.AuthorizationState state) {
            handleAuthState(state);
        }

        /**
         * Must be set to true before the phone, code or password states come in, or those prompts
         * are dropped.
         */
        public void setAuthInProgress(boolean state) {
            authInProgress=state;
        }

        /**
         * Sends LogOut with no result handler; the change of state arrives later as an
         * authorization update.
         */
        public void logOut() {
            client.send(new TdApi.LogOut(), null);
            authInProgress=false;
        }

        /**
         * Only records the context and the temp path; the options argument is not read. Call it
         * before createClient so the path is ready for the parameters.
         */
        public void init(
                Context appContext,
                InitOptions args) {
            TdlibManager.appContext=appContext;
            // The trailing slash matters, because resetTempDirs builds its subfolders from this
            // string.
            tempDirectory= appContext.getApplicationContext().getFilesDir().getAbsolutePath()+
                    "/tmp/";
        }

        /**
         * Passes the chosen type straight to the listener; nothing happens if none is set.
         */
        public void selectMediaType(String mediaType) {
            if(mediaTypeCallback!=null)
                mediaTypeCallback.accept(mediaType);
        }

        /**
         * Runs one search request and turns each match into a Movie of the requested kind. The
         * callback runs once on TDLib's reply with the items that could be built.
         */
        public void searchMediaMessages(long chatId, String type, String query, ResultCallback<MessageData> cb) {
            LinkedList<Movie> messages=new LinkedList<>();
            // Only one page is asked for, with 100 as its limit. Other pages are never fetched, so
            // MessageData.messages can be shorter than totalCount.
            TdApi.SearchChatMessages search=new TdApi.SearchChatMessages(chatId, query, 0, 0, 0, 100, null);
            // The reply is cast straight to Messages, so an Error reply throws inside the handler
            // and cb is never called.
            client.send(search, (TdApi.Object object) -> {
                TdApi.Messages messagesArr=(TdApi.Messages)object;
                int totalCount=messagesArr.totalCount;
                for(TdApi.Message message:messagesArr.messages){
                    Movie item=null;
                    // An exception from one message is logged and skips just that message, not the
                    // rest of the page.
                    try{
                        switch(type){
                            case "VIDEOS":
                                item=videoDocumentItem(message);
                                break;
                            case "LINKS":
                                item=linkItemFromMessage(message);
                                break;
                            case "AUDIOS":
                                item=audioItemFromMessage(message);
                                break;
                        }
                    if(item!=null)
                        messages.add(item);
                    }catch (Exception e){e.printStackTrace();}
                }
                // Unknown type strings match no case, so the result is an empty list that still
                // has TDLib's totalCount.
                MessageData newHistory=new MessageData();
                newHistory.messages = messages;
                // totalCount carries TDLib's total count of matches, not the number of items built
                // here.
                newHistory.totalCount=totalCount;
                cb.accept(newHistory);
            });
        }

        /**
         * Pages backwards through a chat's history. Pass null for the first page, which starts
         * from the chat's last message, and then the message returned in MessageData for each
         * later page.
         */
        public void loadMediaHistory(long chatId, TdApi.Message message,String type , ResultCallback<MessageData> cb) {
            TdApi.GetChat viewingChat = new TdApi.GetChat(chatId);
            LinkedList<Movie> messages=new LinkedList<>();
            LinkedHashMap<TdApi.File,Boolean> files=new LinkedHashMap<>();
            client.send(viewingChat, (TdApi.Object object) -> {
                    TdApi.Chat chat = (TdApi.Chat) object;
                    TdApi.Message lastMessage=chat.lastMessage;
                    // A null message means the first page, so it starts from the chat's current
                    // last message.
                    TdApi.Message thisMessage=message==null?lastMessage:message;
                    // Turns a page of raw messages into Movie items of the requested type and
                    // hands them to cb together with the page's last message.
                    ResultCallback<Pair<LinkedList<TdApi.Message>,Integer>> resendHistory=(Pair<LinkedList<TdApi.Message>,Integer> payload)->{
                        // Clears the list shared by all calls of this lambda before adding the new
                        // page's items.
                        messages.clear();
                        LinkedList<TdApi.Message> historyMessages=payload.first;
                        int totalCount=payload.second;
                        for(TdApi.Message historyMessage:historyMessages){
                            Movie item=null;
                            try{
                                switch(type){
                                    case "VIDEOS":
                                        item=videoDocumentItem(historyMessage);
                                        break;
                                    case "LINKS":
                                        item=linkItemFromMessage(historyMessage);
                                        break;
                                    case "AUDIOS":
                                        item=audioItemFromMessage(historyMessage);
                                        break;
                                }
                                if(item!=null)
                                    messages.add(item);
                            }catch (Exception e){e.printStackTrace();}
                        }
                        MessageData newHistory=new MessageData();
                        newHistory.messages = messages;
                        // The last element is the oldest message on the page, and the caller passes
                        // it back as the next starting point; an empty last page gives null.
                        newHistory.message=historyMessages.peekLast();
                        newHistory.totalCount=totalCount;
                        cb.accept(newHistory);
                    };
                    // TDLib excludes the starting message itself when the offset is 0 and returns
                    // at most 100 messages whatever the limit. That is why the first page's starting
                    // message is added to the front of the list by hand below; later pages start
                    // from the previous page's last message, which that page already lists.
                    client.send(new TdApi.GetChatHistory(chat.id, thisMessage.id, 0, Integer.MAX_VALUE, false), (TdApi.Object object1) -> {
                        LinkedList<TdApi.Message> pageMessages=new LinkedList<>();
                        TdApi.Messages history=(TdApi.Messages)object1;
                        // Only the first page has to add its starting message here; see the note
                        // above.
                        if(message==null){
                            pageMessages.add(thisMessage);
                        }
                        pageMessages.addAll(new ArrayList<>(Arrays.asList(history.messages)));
                        resendHistory.accept(new Pair<>(pageMessages,history.totalCount));
                    });
            });
        }

        /**
         * Loads one page of the main chat list, then fetches each chat one by one. The callback
         * fires once the number of items built reaches the count of chat ids in the page.
         */
        public void loadMainChats(long lastChatOrder, long lastChatId, ResultCallback<ChatBuckets> callback) {
            // A lastChatOrder of -1 asks for the first page: order Long.MAX_VALUE with chat id 0.
            // Otherwise a missing id of -1 becomes 0.
            if (lastChatOrder != -1) {
                if (lastChatId == -1) {
                    lastChatId = 0;
                }
            } else {
                lastChatOrder = Long.MAX_VALUE;
                lastChatId = 0;
            }
            // The main list, as opposed to the folder lists that loadChatsInFolder reads.
            TdApi.ChatList list=new TdApi.ChatListMain();
            // Integer.MAX_VALUE as the limit asks for as many chats as TDLib will return in one
            // reply.
            client.send(
                            new TdApi.GetChats(list, lastChatOrder, lastChatId, Integer.MAX_VALUE),
                        object -> {
                            TdApi.Chats foundChats = (TdApi.Chats) object;
                            long[] chatIds = foundChats.chatIds;
                            final ChatBuckets buckets=new ChatBuckets();
                            // An empty page sends no GetChat requests, so the callback is never
                            // called for it.
                            for (long chatId : foundChats.chatIds) {
                                // Replies can come back in any order, so items are added in the
                                // order they arrive and not in list order.
                                client.send(new TdApi.GetChat(chatId), (TdApi.Object object1) -> {
                                    TdApi.Chat chat = (TdApi.Chat)object1;
                                    // Set on every reply, so it already holds the page size when
                                    // the first item is counted.
                                    buckets.totalCount=chatIds.length;
                                    Movie item=toMediaItem(chat);
                                    if(!buckets.allItems.contains(chat)){
                                        buckets.allItems.add(item);
                                    }
                                    // The threshold check runs after each reply; with 3 chat ids,
                                    // the callback fires when the third item is added.
                                    if(buckets.allItems.size()>=buckets.totalCount){
                                        callback.accept(buckets);
                                    }
                                });
                            }
                        }
            );
        }

        /**
         * Works the same as loadMainChats, but for the chat folder with the given id.
         */
        public void loadChatsInFolder(int folderId, long lastChatOrder, long lastChatId, ResultCallback<ChatBuckets> callback) {
            if (lastChatOrder != -1) {
                if (lastChatId == -1) {
                    lastChatId = 0;
                }
            } else {
                lastChatOrder = Long.MAX_VALUE;
                lastChatId = 0;
            }
            // A chat folder is read through TDLib's filter chat list, keyed by the same ids stored
            // in chatFilterTitles.
            TdApi.ChatListFilter filter=new TdApi.ChatListFilter(folderId);
            client.send(
                        new TdApi.GetChats(filter, lastChatOrder, lastChatId, Integer.MAX_VALUE),
            object -> {
                TdApi.Chats foundChats = (TdApi.Chats) object;
                long[] chatIds = foundChats.chatIds;
                final ChatBuckets buckets=new ChatBuckets();
                for (long chatId : foundChats.chatIds) {
                    client.send(new TdApi.GetChat(chatId), (TdApi.Object object1) -> {
                        TdApi.Chat chat = (TdApi.Chat)object1;
                        buckets.totalCount=chatIds.length;
                        Movie item=toMediaItem(chat);
                        if(!buckets.allItems.contains(chat)){
                            buckets.allItems.add(item);
                        }
                        if(buckets.allItems.size()>=buckets.totalCount){
                            callback.accept(buckets);
                        }
                    });
                }
            }
            );
        }

        /**
         * Searches chats by query and sends one callback per chat found, each paired with the
         * total number of hits so the caller can tell when all have arrived.
         */
        public void searchChats(String query,ResultCallback<Pair<Movie,Integer>> callback) {
            client.send(
                        new TdApi.SearchChats(query, Integer.MAX_VALUE),
            new Client.ResultHandler(){
                @Override
                public void onResult(TdApi.Object object) {
                    TdApi.Chats foundChats = (TdApi.Chats) object;
                    long[] chatIds = foundChats.chatIds;
                    for (long chatId : foundChats.chatIds) {
                        // Each chat is fetched on its own, so callbacks arrive in reply order, and
                        // a query with no hits gets no callbacks.
                        client.send(new TdApi.GetChat(chatId), new Client.ResultHandler() {
                            @Override
                            public void onResult(TdApi.Object object) {
                                TdApi.Chat chat = (TdApi.Chat)object;
                                Movie item=toMediaItem(chat);
                                // For example, 4 hits give 4 callbacks, each carrying 4 as the
                                // total.
                                Pair<Movie,Integer> pair=new Pair<>(item,chatIds.length);
                                callback.accept(pair);
                            }
                        });
                    }
                }
            }
            );
        }

        /**
         * False until setActivity has built the dialog on the UI thread.
         */
        public boolean isProgressShowing() {
            if (progressDialog==null)
                return false;
            return progressDialog.isShowing();
        }

        /**
         * Closes the dialog and releases the wake lock. Both steps run on the UI thread when an
         * activity is known, and otherwise directly on the calling thread.
         */
        public void hideProgress() {
            if(hostActivity!=null) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The isHeld check avoids releasing a lock whose timeout has already run
                        // out, which would throw.
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                });
            }else{
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

        /**
         * Runs on a new thread, so callers such as the dialog's cancel listener return at once.
         */
        public void cancelDownload() {
            new Thread(() -> {
                // With no current item there is nothing to cancel in TDLib, so only the temp
                // folders are reset.
                if(currentItem==null){
                    TdlibManager.this.resetTempDirs(false);
                }else if(currentItem.id==-999L){
                    TdlibManager.this.resetTempDirs(false);
                    return;
                }else if(client!=null){
                    client.send(new TdApi.CancelDownloadFile((int) currentItem.id, false), (TdApi.Object object3) -> {
                        TdlibManager.this.resetTempDirs(false);
                    });
                }
            }).start();
        }

        /**
         * Empties and recreates the temp, documents and videos folders under tempDirectory, all on
         * the calling thread.
         */
        public void resetTempDirs(Boolean yield) {
            // File treats the leading slash in the child name as part of the path under the
            // parent, so these stay inside tempDirectory.
            File tmp=new File(tempDirectory,"/temp/");
            File docs=new File(tempDirectory,"/documents/");
            File videos=new File(tempDirectory,"/videos/");
            deleteRecursively(docs);
            docs.mkdir();
            deleteRecursively(tmp);
            tmp.mkdir();
            deleteRecursively(videos);
            videos.mkdir();
            // When true, the thread sleeps for 500 ms after the reset, which blocks the caller for
            // that time.
            if(yield){
                SystemClock.sleep(500);
            }
        }

        /**
         * Deletes children before their parent, since File.delete fails on a directory that is not
         * empty. A missing file just makes delete return false.
         */
        public final void deleteRecursively(File file) {
            if (file.isDirectory())
                for (File child : file.listFiles())
                    deleteRecursively(child);
            file.delete();
        }

        /**
         * Turns a chat into a Movie card. The chat type picks the icon, a pin in any chat list
         * marks it hidden, and a cached photo replaces the icon.
         */
        public final Movie toMediaItem( TdApi.Chat chat)
        {
            // Chats that are neither supergroups nor private, such as basic groups, keep the empty
            // type and so get the blank icon.
            String chatType = "";
            if (chat.type.getConstructor()== TdApi.ChatTypeSupergroup.CONSTRUCTOR)
            {
                if (((TdApi.ChatTypeSupergroup) chat.type).isChannel)
                    chatType = "channel_chat";
                else
                    chatType = "group_chat";
            }
            else if (chat.type.getConstructor()== TdApi.ChatTypePrivate.CONSTRUCTOR)
            {
                chatType = "private_chat";
            }
            // The photo check only records that a chat photo exists; whether it is downloaded is
            // checked further down.
            boolean hasImage = false;
            if (chat.photo != null)
            {
                hasImage = true;
            }

            int iconId = iconForType(chatType.toLowerCase());
            Movie movie=new Movie();

            movie.sortOrder = 6000;
            movie.id=chat.id;
            movie.title=chat.title;
            movie.backgroundImageUrl= String.valueOf(iconId);
            movie.cardImageUrl= String.valueOf(iconId);
            movie.chatType= chatType;
            movie.endTime=0L;
            // Becomes true as soon as any of the chat's positions is pinned. An empty positions
            // array leaves it false.
            boolean hidden=false;
            for(TdApi.ChatPosition position:chat.positions){
                if(position.isPinned){
                    hidden=true;
                    break;
                }
            }
            movie.hidden=hidden;

            // Photo work is skipped unless downloadState is idle (7000), so no thumbnail downloads
            // start while a playback download is running.
            if (hasImage&&downloadState==7000)
            {

                TdApi.File imgSource = chat.photo.small;
                // A finished download puts the local path in place of the icon id string.
                if (imgSource.local.isDownloadingCompleted)
                {
                    movie.cardImageUrl=imgSource.local.path;
                }
                else
                {
                    // Starts the small photo download at priority 32 and ignores the reply; the
                    // local path is used the next time this chat is turned into an item.
                    client.send(new TdApi.DownloadFile(imgSource.id, 32, 0, 0, false),
                            object -> {

                            });
                }
            }

            return movie;
        }

        /**
         * Builds a LINK item from a text message that has at least one URL entity. Each URL in the
         * text becomes an HTML anchor and each line break becomes a br tag; any other message
         * gives null.
         */
        public final Movie linkItemFromMessage( TdApi.Message message)
        {
            Movie item=null;
            // Only plain text messages are checked; media captions with links are not handled
            // here.
            if (message.content.getConstructor() == TdApi.MessageText.CONSTRUCTOR)
            {
                String originalText = ((TdApi.MessageText)message.content).text.text;
                String messageText = originalText;
                TdApi.TextEntity[] textEntities = ((TdApi.MessageText)message.content).text.entities;
                String incomingUrl="";
                // After the loop, incomingUrl holds the last URL entity, and that one becomes
                // previewUrl.
                for(TdApi.TextEntity textEntity:textEntities){
                    if(textEntity.type.getConstructor() == TdApi.TextEntityTypeUrl.CONSTRUCTOR){
                        // TDLib entity offsets and lengths count UTF-16 code units, the same units
                        // that Java String indices use.
                        incomingUrl=originalText.substring(textEntity.offset, textEntity.offset + textEntity.length);
                        // String.replace changes every copy of the URL text, so a link that
                        // appears twice is wrapped both times.
                        messageText = messageText.replace(incomingUrl, "<a href=\""+incomingUrl+"\">"+incomingUrl+"</a>");
                    }
                }
                // The CRLF pairs are replaced first, so each one becomes a single br tag and not
                // two.
                messageText = messageText.replace("\r\n", "<br/>");
                messageText = messageText.replace("\n", "<br/>");

                // An empty incomingUrl means no URL entity was found, so null is returned.
                if(!incomingUrl.isEmpty()){
                    int iconId = iconForType("");
                    item=new Movie();
                    item.sortOrder = 6002;
                    item.fileSize=0L;
                    item.id=0L;
                    item.cardImageUrl= String.valueOf(iconId);
                    item.backgroundImageUrl= String.valueOf(iconId);
                    item.title=messageText;
                    item.format="LINK";
                    item.previewUrl=incomingUrl;

                }
            }
            return item;
        }

        /**
         * Builds a Movie from an audio message with a supported MIME type. Every other message
         * gives null.
         */
        public final Movie audioItemFromMessage( TdApi.Message message)
        {
            Movie item=null;
            if (message.content.getConstructor() == TdApi.MessageAudio.CONSTRUCTOR)
            {
                TdApi.MessageAudio documentMessage = (TdApi.MessageAudio)message.content;
                if (!AppUtils.isSupportedMimeType(documentMessage.audio.mimeType))
                    return null;
                // The extension from the file name picks the icon, while the format shown is taken
                // from the MIME type.
                String fileType = AppUtils.getFileExtension(documentMessage.audio.fileName);
                String fileName = AppUtils.getFileTitle(documentMessage.audio.fileName);
                // When the file name has no usable title, the title comes from the caption.
                if(TextUtils.isEmpty(fileName)){
                    fileName=AppUtils.getFileTitle(documentMessage.caption.text);
                }
                int iconId = iconForType(fileType.toLowerCase());
                boolean hasImage = false;
                // The album cover thumbnail is fetched under the same idle-only rule as chat
                // photos.
                TdApi.Thumbnail thumb = documentMessage.audio.albumCoverThumbnail;
                if (thumb != null && thumb.file != null)
                {
                    hasImage = true;
                }

                // The id is the TDLib file id, which is what downloadAndPlay and the UpdateFile
                // filter compare against.
                item=new Movie();
                item.sortOrder = 6001;
                item.fileSize = documentMessage.audio.audio.size;
                item.id=documentMessage.audio.audio.id;
                item.cardImageUrl= String.valueOf(iconId);
                item.backgroundImageUrl= String.valueOf(iconId);
                item.title=fileName;
                item.format=extensionForMime(documentMessage.audio.mimeType);
                // A width of -1 means only tags in the file name can set the label; if there is
                // none, the label is empty.
                String resolution=resolutionLabel(fileName,-1);
                // Builds a line like the size text, then the label, then the format in brackets,
                // e.g. "700 MB - 720p (mp4)".
                item.previewUrl=Formatter.formatShortFileSize(appContext, item.fileSize)+" - "+resolution+" ("+item.format+")";


                // Thumbnails are only checked or requested while no playback download is running.
                if (hasImage&&downloadState == 7000)
                {
                    TdApi.File imgFile = ((TdApi.MessageAudio)message.content).audio.albumCoverThumbnail.file;
                    if (imgFile.local.isDownloadingCompleted)
                    {
                        item.cardImageUrl = imgFile.local.path;
                    }
                    else
                    {
                        client.send(new TdApi.DownloadFile(imgFile.id, 32, 0, 0, false),
                                object -> {
                                });
                    }
                }
            }
            return item;
        }
        /**
         * Builds a Movie from a document or a video message with a supported MIME type. Each
         * branch uses its own thumbnail, and only videos pass a width to resolutionLabel; other
         * content gives null.
         */
        public final Movie videoDocumentItem(TdApi.Message message)
        {
            Movie item=null;
            // Documents have no width, so their label comes only from tags in the file name.
            if (message.content.getConstructor() == TdApi.MessageDocument.CONSTRUCTOR)
            {
                TdApi.MessageDocument documentMessage = (TdApi.MessageDocument) message.content;
                // The document is skipped at once if its MIME type is not supported, before any
                // fields are read.
                if (!AppUtils.isSupportedMimeType(documentMessage.document.mimeType))
                    return null;
                String fileType = AppUtils.getFileExtension(documentMessage.document.fileName);
                String fileName = AppUtils.getFileTitle(documentMessage.document.fileName);
                if(TextUtils.isEmpty(fileName)){
                    fileName=AppUtils.getFileTitle(documentMessage.caption.text);
                }
                int iconId = iconForType(fileType.toLowerCase());
                boolean hasImage = false;
                TdApi.Thumbnail thumb = documentMessage.document.thumbnail;
                if (thumb != null && thumb.file != null)
                {
                    hasImage = true;
                }

                item=new Movie();
                item.sortOrder = 6001;
                item.fileSize = documentMessage.document.document.size;
                item.id=documentMessage.document.document.id;
                item.cardImageUrl= String.valueOf(iconId);
                item.backgroundImageUrl= String.valueOf(iconId);
                item.title=fileName;
                item.format=extensionForMime(documentMessage.document.mimeType);
                String resolution=resolutionLabel(fileName,-1);
                item.previewUrl=Formatter.formatShortFileSize(appContext, item.fileSize)+" - "+resolution+" ("+item.format+")";


                if (hasImage&&downloadState == 7000)
                {
                    TdApi.File imgFile = ((TdApi.MessageDocument)message.content).document.thumbnail.file;
                    if (imgFile.local.isDownloadingCompleted)
                    {
                        item.cardImageUrl = imgFile.local.path;
                    }
                    else
                    {
                        client.send(new TdApi.DownloadFile(imgFile.id, 32, 0, 0, false),
                                object -> {
                                });
                    }
                }
            }
            else if (message.content.getConstructor() == TdApi.MessageVideo.CONSTRUCTOR)
            {
                // Video messages come with a pixel width, so the label can be worked out even when
                // the name has no tag.
                TdApi.MessageVideo videoMessage = (TdApi.MessageVideo)message.content;
                if (!AppUtils.isSupportedMimeType(videoMessage.video.mimeType))
                    return null;
                String fileType = AppUtils.getFileExtension(videoMessage.video.fileName);
                String fileName = AppUtils.getFileTitle(videoMessage.video.fileName);
                if(TextUtils.isEmpty(fileName)){
                    fileName=AppUtils.getFileTitle(videoMessage.caption.text);
                }
                int iconId = iconForType(fileType.toLowerCase());
                boolean hasImage = false;
                TdApi.Thumbnail thumb = videoMessage.video.thumbnail;
                if (thumb != null && thumb.file != null)
                {
                    hasImage = true;
                }

                item=new Movie();
                item.sortOrder = 6001;
                item.fileSize = videoMessage.video.video.size;
                item.id=videoMessage.video.video.id;
                item.title=fileName;
                // For example, a width of 1920 and a name with no tag gives "1080p", while
                // "show.720p.mkv" gives "720p" at any width.
                String resolution=resolutionLabel(fileName,videoMessage.video.width);
                item.cardImageUrl= String.valueOf(iconId);
                item.backgroundImageUrl= String.valueOf(iconId);
                item.format=extensionForMime(videoMessage.video.mimeType);
                item.previewUrl=Formatter.formatShortFileSize(appContext, videoMessage.video.video.size)+" - "+resolution+" ("+item.format+")";

                // The same idle-only thumbnail rule as for documents applies here.
                if (hasImage&&downloadState==7000)
                {
                    TdApi.File imgFile = ((TdApi.MessageVideo)message.content).video.thumbnail.file;
                    if (imgFile.local.isDownloadingCompleted)
                    {
                        item.cardImageUrl = imgFile.local.path;
                    }
                    else
                    {
                        client.send(new TdApi.DownloadFile(imgFile.id, 32, 0, 0, false),
                                object -> {
                                });
                    }
                }
            }
            return item;
        }

        /**
         * A tag in the file name wins over the width; the tags are checked from 1080p downward,
         * and then the width is compared against fixed steps.
         */
        public final String resolutionLabel(String fileName,int width){
            if (fileName.contains("1080p"))           {
                return "1080p";
            }           else if (fileName.contains("720p"))            {
                return "720p";
            }           else if (fileName.contains("520p"))            {
                return "520p";
            }           else if (fileName.contains("480p"))            {
                return "480p";
            }           else if (width >= 2160)            {
                return "4K";
            }           else if (width >= 1440)            {
                return "2K";
            }           else if (width >= 1080)            {
                return "1080p";
            }           else if (width >= 720)            {
                return "720p";
            }           else if (width >= 480)            {
                return "480p";
            }           else if (width >= 360)            {
                return "360p";
            }
            // Widths below 360, including the -1 that audio and documents pass, give an empty
            // label.
            return "";
        }

        /**
         * Maps a MIME type to a short extension for display. The match is exact and
         * case-sensitive, so only the two MP2T spellings listed are matched that way, and any
         * unlisted type gives an empty string.
         */
        public final String extensionForMime(String mimeType){
            String extension="";
            switch (mimeType) {
                case "video/3gpp":
                    extension= "3gpp";
                    break;
                // Both spellings are listed because the switch compares strings case by case.
                case "video/MP2T":
                case "video/mp2t":
                    extension= "ts";
                    break;
                case "video/mp4":
                    extension= "mp4";
                    break;
                case "video/mpeg":
                    extension= "mpeg";
                    break;
                case "video/x-matroska":
                    extension= "mkv";
                    break;
                case "video/webm":
                    extension= "webm";
                    break;
                case "video/quicktime":
                    extension= "mov";
                    break;
                case "video/x-msvideo":
                case "video/avi":
                    extension= "avi";
                    break;
                case "video/x-flv":
                    extension= "flv";
                    break;
                case "video/x-ms-wmv":
                    extension= "wmv";
                    break;
                case "application/x-mpegURL":
                    extension= "m3u8";
                    break;
                case "audio/mpeg":
                    extension="mp3";
                    break;
            }
            return extension;
        }
    }
