/*
 * Stand-in for TDLib's Java client (org.drinkless.tdlib.Client) and the Telegram servers behind it,
 * which cannot be had here. It answers the requests this app sends from a sample account file
 * (stubs/sample-account.json, or the file named by the system property tdlib.account): sign-in,
 * chats, folders, history, search and file downloads. Results and updates reach the handlers on a
 * thread of its own, as from TDLib. Its state and downloaded files live in the database directory
 * given by SetTdlibParameters.
 */
package org.drinkless.tdlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs every request on one worker thread, which answers from the account JSON loaded in the
 * constructor and moves through the authorization states in TDLib's order. Results and updates
 * pass through a second single thread, so handlers get them in the order sent. Downloads run on a
 * third thread that writes chunks and records which byte ranges are on disk.
 */
public final class Client {
    public interface ResultHandler {
        void onResult(TdApi.Object object);
    }

    public interface ExceptionHandler {
        void onException(Throwable e);
    }

    private static final int CHUNK = 1 << 20;
    /** Time one chunk takes to arrive, as from a server at about 100 MB/s. */
    private static final long CHUNK_MILLIS = 10;
    /** Time TDLib takes to start before its first state arrives; by then the caller holds the client. */
    private static final long START_MILLIS = 100;
    private static final Pattern URL = Pattern.compile("https?://\\S+");

    private final ResultHandler updateHandler;
    private final ExceptionHandler updateExceptionHandler;
    private final ExceptionHandler defaultExceptionHandler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(daemon("TDLib worker"));
    private final ExecutorService downloader = Executors.newSingleThreadExecutor(daemon("TDLib download"));
    private final ExecutorService handlerThread = Executors.newSingleThreadExecutor(daemon("TDLib"));
    private final JSONObject account;
    private final Map<Integer, JSONObject> files = new HashMap<>();
    private final Map<Integer, String> folders = new HashMap<>();
    private final Map<Integer, List<long[]>> downloaded = new ConcurrentHashMap<>();
    private final Set<Integer> active = ConcurrentHashMap.newKeySet();
    private final Set<Integer> cancelled = ConcurrentHashMap.newKeySet();
    private volatile TdApi.AuthorizationState state;
    private File databaseDirectory;

    private Client(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
                   ExceptionHandler defaultExceptionHandler) {
        this.updateHandler = updateHandler;
        this.updateExceptionHandler = updateExceptionHandler;
        this.defaultExceptionHandler = defaultExceptionHandler;
        String path = System.getProperty("tdlib.account", "stubs/sample-account.json");
        try {
            account = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            for (JSONObject chat : list(account.getJSONArray("chats"))) {
                if (chat.has("photo")) files.put(chat.getJSONObject("photo").getInt("id"), chat.getJSONObject("photo"));
                for (JSONObject message : list(chat.getJSONArray("messages"))) {
                    for (String kind : new String[]{"video", "document", "audio"}) {
                        if (message.has(kind)) {
                            JSONObject file = message.getJSONObject(kind);
                            file.put("folder", isVideo(kind, file) ? "videos" : "documents");
                            files.put(file.getInt("id"), file);
                        }
                    }
                }
            }
            for (JSONObject folder : list(account.getJSONArray("folders"))) {
                folders.put(folder.getInt("id"), folder.getString("title"));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the sample account " + path, e);
        }
    }

    public static Client create(ResultHandler updateHandler, ExceptionHandler updateExceptionHandler,
                                ExceptionHandler defaultExceptionHandler) {
        Client client = new Client(updateHandler, updateExceptionHandler, defaultExceptionHandler);
        client.worker.execute(() -> {
            try {
                Thread.sleep(START_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            client.setState(new TdApi.AuthorizationStateWaitTdlibParameters());
        });
        return client;
    }

    /**
     * Only SetLogVerbosityLevel is accepted, and its level is ignored; TDLib applies the level and
     * also runs its other methods documented as synchronous, which get an error here.
     */
    public static TdApi.Object execute(TdApi.Function query) {
        if (query instanceof TdApi.SetLogVerbosityLevel) {
            return new TdApi.Ok();
        }
        return new TdApi.Error(400, "The method can't be executed synchronously");
    }

    public void send(TdApi.Function query, ResultHandler resultHandler) {
        worker.execute(() -> {
            TdApi.Object result;
            try {
                result = answer(query, resultHandler);
            } catch (JSONException | IOException e) {
                result = new TdApi.Error(500, e.toString());
            }
            if (result != null) {
                reply(resultHandler, result);
            }
        });
    }

    private TdApi.Object answer(TdApi.Function query, ResultHandler resultHandler) throws JSONException, IOException {
        if (state instanceof TdApi.AuthorizationStateClosed) {
            return new TdApi.Error(500, "Request aborted");
        }
        switch (query.getConstructor()) {
            case TdApi.SetTdlibParameters.CONSTRUCTOR:
                if (!(state instanceof TdApi.AuthorizationStateWaitTdlibParameters)) return unexpected();
                // Only databaseDirectory is read: apiId and apiHash go unchecked, and downloads
                // are also kept under this directory.
                databaseDirectory = new File(((TdApi.SetTdlibParameters) query).parameters.databaseDirectory);
                databaseDirectory.mkdirs();
                setState(new TdApi.AuthorizationStateWaitEncryptionKey());
                return new TdApi.Ok();
            case TdApi.CheckDatabaseEncryptionKey.CONSTRUCTOR:
                if (!(state instanceof TdApi.AuthorizationStateWaitEncryptionKey)) return unexpected();
                if (session().exists()) {
                    signedIn();
                } else {
                    setState(new TdApi.AuthorizationStateWaitPhoneNumber());
                }
                return new TdApi.Ok();
            case TdApi.SetAuthenticationPhoneNumber.CONSTRUCTOR:
                if (!(state instanceof TdApi.AuthorizationStateWaitPhoneNumber)) return unexpected();
                if (!account.getString("phoneNumber").equals(((TdApi.SetAuthenticationPhoneNumber) query).phoneNumber)) {
                    return new TdApi.Error(400, "PHONE_NUMBER_INVALID");
                }
                setState(new TdApi.AuthorizationStateWaitCode());
                return new TdApi.Ok();
            case TdApi.CheckAuthenticationCode.CONSTRUCTOR:
                if (!(state instanceof TdApi.AuthorizationStateWaitCode)) return unexpected();
                if (!account.getString("code").equals(((TdApi.CheckAuthenticationCode) query).code)) {
                    return new TdApi.Error(400, "PHONE_CODE_INVALID");
                }
                if (account.has("password")) {
                    setState(new TdApi.AuthorizationStateWaitPassword());
                } else {
                    signedIn();
                }
                return new TdApi.Ok();
            case TdApi.CheckAuthenticationPassword.CONSTRUCTOR:
                if (!(state instanceof TdApi.AuthorizationStateWaitPassword)) return unexpected();
                if (!account.getString("password").equals(((TdApi.CheckAuthenticationPassword) query).password)) {
                    return new TdApi.Error(400, "PASSWORD_HASH_INVALID");
                }
                signedIn();
                return new TdApi.Ok();
            case TdApi.LogOut.CONSTRUCTOR:
                if (!(state instanceof TdApi.AuthorizationStateReady)) return unexpected();
                setState(new TdApi.AuthorizationStateLoggingOut());
                // Only the session file is removed, so downloaded files survive the logout; TDLib
                // destroys all local data when it logs out.
                session().delete();
                reply(resultHandler, new TdApi.Ok());
                setState(new TdApi.AuthorizationStateClosing());
                setState(new TdApi.AuthorizationStateClosed());
                return null;
            default:
                break;
        }
        if (!(state instanceof TdApi.AuthorizationStateReady)) {
            return new TdApi.Error(401, "Unauthorized");
        }
        switch (query.getConstructor()) {
            case TdApi.GetChats.CONSTRUCTOR:
                return getChats((TdApi.GetChats) query);
            case TdApi.GetChat.CONSTRUCTOR: {
                JSONObject chat = findChat(((TdApi.GetChat) query).chatId);
                return chat == null ? new TdApi.Error(400, "Chat not found") : chat(chat);
            }
            case TdApi.SearchChats.CONSTRUCTOR: {
                TdApi.SearchChats search = (TdApi.SearchChats) query;
                List<Long> ids = new ArrayList<>();
                for (JSONObject chat : list(account.getJSONArray("chats"))) {
                    // Only titles are searched, and an empty query matches every chat here, while
                    // TDLib also searches usernames and returns recently found chats for an empty
                    // query.
                    if (ids.size() < search.limit && holds(chat.getString("title"), search.query)) ids.add(chat.getLong("id"));
                }
                return chats(ids);
            }
            case TdApi.GetChatHistory.CONSTRUCTOR: {
                TdApi.GetChatHistory history = (TdApi.GetChatHistory) query;
                JSONObject chat = findChat(history.chatId);
                if (chat == null) return new TdApi.Error(400, "Chat not found");
                List<TdApi.Message> messages = new ArrayList<>();
                for (JSONObject message : newestFirst(chat)) {
                    long id = message.getLong("id");
                    // offset and onlyLocal are ignored, so only older messages can be fetched;
                    // TDLib uses a negative offset to add messages newer than fromMessageId.
                    if ((history.fromMessageId == 0 || id < history.fromMessageId)
                            && messages.size() < Math.min(history.limit, 100)) {
                        messages.add(message(chat, message));
                    }
                }
                // totalCount is the number returned, while in TDLib it is the approximate total
                // number found.
                return new TdApi.Messages(messages.size(), messages.toArray(new TdApi.Message[0]));
            }
            case TdApi.SearchChatMessages.CONSTRUCTOR: {
                // senderUserId, fromMessageId, offset and filter are ignored, so every call
                // searches the whole chat from its newest message; TDLib applies all of them.
                TdApi.SearchChatMessages search = (TdApi.SearchChatMessages) query;
                JSONObject chat = findChat(search.chatId);
                if (chat == null) return new TdApi.Error(400, "Chat not found");
                List<TdApi.Message> messages = new ArrayList<>();
                for (JSONObject message : newestFirst(chat)) {
                    String words = message.optString("text") + " " + message.optString("caption");
                    for (String kind : new String[]{"video", "document", "audio"}) {
                        if (message.has(kind)) words += " " + message.getJSONObject(kind).optString("fileName");
                    }
                    if (messages.size() < search.limit && holds(words, search.query)) messages.add(message(chat, message));
                }
                return new TdApi.Messages(messages.size(), messages.toArray(new TdApi.Message[0]));
            }
            case TdApi.DownloadFile.CONSTRUCTOR: {
                TdApi.DownloadFile download = (TdApi.DownloadFile) query;
                if (!files.containsKey(download.fileId)) return new TdApi.Error(400, "Invalid file identifier");
                cancelled.remove(download.fileId);
                active.add(download.fileId);
                // priority is ignored and downloads run one after another on the single downloader
                // thread, so a second file waits for the first; TDLib orders downloads by priority
                // and can fetch several files at once.
                downloader.execute(() -> {
                    boolean done = download(download);
                    if (download.synchronous) {
                        reply(resultHandler, done ? file(download.fileId) : new TdApi.Error(400, "Download was cancelled"));
                    }
                });
                return download.synchronous ? null : file(download.fileId);
            }
            case TdApi.CancelDownloadFile.CONSTRUCTOR: {
                int fileId = ((TdApi.CancelDownloadFile) query).fileId;
                if (!files.containsKey(fileId)) return new TdApi.Error(400, "Invalid file identifier");
                // onlyIfPending is ignored: a running download always stops before its next chunk,
                // and a cancel for a file that is not downloading does nothing; TDLib with
                // onlyIfPending stops a download only if nothing was yet asked of the server.
                if (active.contains(fileId)) cancelled.add(fileId);
                return new TdApi.Ok();
            }
            default:
                return new TdApi.Error(400, "Unsupported request " + query);
        }
    }

    private TdApi.Error unexpected() {
        return new TdApi.Error(400, "Unexpected request in state " + state);
    }

    private File session() {
        return new File(databaseDirectory, "session");
    }

    private void signedIn() throws IOException, JSONException {
        Files.write(session().toPath(), account.getString("phoneNumber").getBytes(StandardCharsets.UTF_8));
        setState(new TdApi.AuthorizationStateReady());
        List<TdApi.ChatFilterInfo> infos = new ArrayList<>();
        for (JSONObject folder : list(account.getJSONArray("folders"))) {
            infos.add(new TdApi.ChatFilterInfo(folder.getInt("id"), folder.getString("title")));
        }
        // Only folders and chats are announced after sign-in, and no later update tells of new or
        // deleted messages; TDLib sends many more kinds of updates.
        update(new TdApi.UpdateChatFilters(infos.toArray(new TdApi.ChatFilterInfo[0])));
        for (JSONObject chat : list(account.getJSONArray("chats"))) {
            update(new TdApi.UpdateNewChat(chat(chat)));
        }
    }

    private TdApi.Chats getChats(TdApi.GetChats query) throws JSONException {
        Integer folder = null;
        if (query.chatList instanceof TdApi.ChatListFilter) {
            folder = ((TdApi.ChatListFilter) query.chatList).chatFilterId;
            if (!folders.containsKey(folder)) return chats(Collections.emptyList());
        }
        List<JSONObject> listed = new ArrayList<>();
        for (JSONObject chat : list(account.getJSONArray("chats"))) {
            JSONArray chatFolders = chat.optJSONArray("folders");
            for (int i = 0; folder != null && chatFolders != null && i < chatFolders.length(); i++) {
                if (chatFolders.getInt(i) == folder) listed.add(chat);
            }
            if (folder == null) listed.add(chat);
        }
        listed.sort((a, b) -> a.optLong("order") != b.optLong("order")
                ? Long.compare(b.optLong("order"), a.optLong("order")) : Long.compare(b.optLong("id"), a.optLong("id")));
        List<Long> ids = new ArrayList<>();
        for (JSONObject chat : listed) {
            long order = chat.getLong("order");
            long id = chat.getLong("id");
            boolean after = order < query.offsetOrder || order == query.offsetOrder && id < query.offsetChatId;
            if (after && ids.size() < query.limit) ids.add(id);
        }
        return chats(ids);
    }

    private static TdApi.Chats chats(List<Long> ids) {
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) array[i] = ids.get(i);
        // totalCount is the number of ids returned; in TDLib it is the approximate total of chats
        // found.
        return new TdApi.Chats(array.length, array);
    }

    private JSONObject findChat(long id) throws JSONException {
        for (JSONObject chat : list(account.getJSONArray("chats"))) {
            if (chat.getLong("id") == id) return chat;
        }
        return null;
    }

    private TdApi.Chat chat(JSONObject chat) throws JSONException {
        TdApi.ChatType type;
        switch (chat.getString("type")) {
            case "private":
                type = new TdApi.ChatTypePrivate();
                break;
            case "channel":
            case "supergroup":
                type = new TdApi.ChatTypeSupergroup(chat.getString("type").equals("channel"));
                break;
            default:
                type = new TdApi.ChatTypeBasicGroup();
        }
        TdApi.ChatPhotoInfo photo = null;
        if (chat.has("photo")) {
            TdApi.File small = file(chat.getJSONObject("photo").getInt("id"));
            photo = new TdApi.ChatPhotoInfo(small);
        }
        List<JSONObject> messages = newestFirst(chat);
        TdApi.Message last = messages.isEmpty() ? null : message(chat, messages.get(0));
        // Only the pinned flag is filled; TDLib's position also names the chat list and the order
        // value, which here stays in the account file and is used only by getChats.
        TdApi.ChatPosition position = new TdApi.ChatPosition(chat.optBoolean("pinned"));
        return new TdApi.Chat(chat.getLong("id"), type, chat.getString("title"), photo, last, new TdApi.ChatPosition[]{position});
    }

    private List<JSONObject> newestFirst(JSONObject chat) throws JSONException {
        List<JSONObject> messages = list(chat.getJSONArray("messages"));
        messages.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        return messages;
    }

    private TdApi.Message message(JSONObject chat, JSONObject message) throws JSONException {
        TdApi.FormattedText caption = text(message.optString("caption"));
        TdApi.MessageContent content;
        if (message.has("video")) {
            JSONObject video = message.getJSONObject("video");
            content = new TdApi.MessageVideo(new TdApi.Video(video.optInt("width"), video.optString("fileName"),
                    video.getString("mimeType"), null, file(video.getInt("id"))), caption);
        } else if (message.has("document")) {
            JSONObject document = message.getJSONObject("document");
            content = new TdApi.MessageDocument(new TdApi.Document(document.optString("fileName"), document.getString("mimeType"),
                    null, file(document.getInt("id"))), caption);
        } else if (message.has("audio")) {
            JSONObject audio = message.getJSONObject("audio");
            content = new TdApi.MessageAudio(new TdApi.Audio(audio.optString("fileName"),
                    audio.getString("mimeType"), null, file(audio.getInt("id"))), caption);
        } else if (message.has("text")) {
            content = new TdApi.MessageText(text(message.getString("text")));
        } else {
            content = new TdApi.MessageUnsupported();
        }
        return new TdApi.Message(message.getLong("id"), content);
    }

    private static TdApi.FormattedText text(String text) {
        List<TdApi.TextEntity> entities = new ArrayList<>();
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            entities.add(new TdApi.TextEntity(matcher.start(), matcher.end() - matcher.start(), new TdApi.TextEntityTypeUrl()));
        }
        return new TdApi.FormattedText(text, entities.toArray(new TdApi.TextEntity[0]));
    }

    private static boolean isVideo(String kind, JSONObject file) {
        return kind.equals("video") || file.optString("mimeType").startsWith("video/");
    }

    private static boolean holds(String text, String query) {
        return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    private File localFile(int fileId) {
        JSONObject file = files.get(fileId);
        String name = file.optString("fileName", "");
        return new File(new File(databaseDirectory, file.optString("folder", "documents")), fileId + "_" + (name.isEmpty() ? "file" : name));
    }

    /** The file with its local state: the byte ranges on disk, or none once the file is gone. */
    private TdApi.File file(int fileId) {
        int size = files.get(fileId).optInt("size");
        File local = localFile(fileId);
        List<long[]> ranges = downloaded.computeIfAbsent(fileId, id -> Collections.synchronizedList(new ArrayList<>()));
        if (!local.exists()) ranges.clear();
        long total = 0;
        long prefix = 0;
        synchronized (ranges) {
            for (long[] range : ranges) {
                total += range[1] - range[0];
                if (range[0] == 0) prefix = range[1];
            }
        }
        return new TdApi.File(fileId, size, new TdApi.LocalFile(total > 0 ? local.getAbsolutePath() : "",
                size > 0 && prefix >= size, (int) prefix, (int) total));
    }

    /** Writes the requested range; false when it was cancelled or failed before the end. */
    private boolean download(TdApi.DownloadFile request) {
        int fileId = request.fileId;
        int size = files.get(fileId).optInt("size");
        long end = request.limit == 0 ? size : Math.min(size, (long) request.offset + request.limit);
        File local = localFile(fileId);
        local.getParentFile().mkdirs();
        List<long[]> ranges = downloaded.computeIfAbsent(fileId, id -> Collections.synchronizedList(new ArrayList<>()));
        if (!local.exists()) ranges.clear();
        byte[] buffer = new byte[CHUNK];
        long position = Math.max(0, request.offset);
        try (RandomAccessFile out = new RandomAccessFile(local, "rw")) {
            while (position < end && !cancelled.remove(fileId)) {
                int length = (int) Math.min(CHUNK, end - position);
                if (!covered(ranges, position, position + length)) {
                    // The bytes written are a pattern made from the file id and position, not any
                    // real content, and each chunk then waits CHUNK_MILLIS to mimic network time.
                    for (int i = 0; i < length; i++) buffer[i] = (byte) (fileId * 31 + position + i);
                    out.seek(position);
                    out.write(buffer, 0, length);
                    add(ranges, position, position + length);
                    update(new TdApi.UpdateFile(file(fileId)));
                    Thread.sleep(CHUNK_MILLIS);
                }
                position += length;
            }
        } catch (IOException | InterruptedException e) {
            defaultExceptionHandler.onException(e);
        } finally {
            active.remove(fileId);
        }
        return position >= end;
    }

    private static boolean covered(List<long[]> ranges, long start, long end) {
        synchronized (ranges) {
            for (long[] range : ranges) {
                if (range[0] <= start && end <= range[1]) return true;
            }
        }
        return false;
    }

    /** Adds [start, end) and merges ranges that touch, so a prefix grows into one range. */
    private static void add(List<long[]> ranges, long start, long end) {
        synchronized (ranges) {
            long[] merged = {start, end};
            for (int i = ranges.size() - 1; i >= 0; i--) {
                long[] range = ranges.get(i);
                if (range[0] <= merged[1] && merged[0] <= range[1]) {
                    merged[0] = Math.min(merged[0], range[0]);
                    merged[1] = Math.max(merged[1], range[1]);
                    ranges.remove(i);
                }
            }
            ranges.add(merged);
        }
    }

    private void setState(TdApi.AuthorizationState newState) {
        state = newState;
        update(new TdApi.UpdateAuthorizationState(newState));
    }

    private void update(TdApi.Object update) {
        handlerThread.execute(() -> {
            try {
                updateHandler.onResult(update);
            } catch (Throwable e) {
                updateExceptionHandler.onException(e);
            }
        });
    }

    private void reply(ResultHandler handler, TdApi.Object result) {
        if (handler == null) return;
        handlerThread.execute(() -> {
            try {
                handler.onResult(result);
            } catch (Throwable e) {
                defaultExceptionHandler.onException(e);
            }
        });
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> objects = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) objects.add(array.getJSONObject(i));
        return objects;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
