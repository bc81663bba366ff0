/*
 * Stand-in for TDLib's Java API classes (org.drinkless.tdlib.TdApi), which cannot be had here:
 * only the types, fields and constructors this app and the Client stand-in use. The constructor
 * numbers are this stand-in's own.
 */
package org.drinkless.tdlib;

public class TdApi {
    public abstract static class Object {
        public abstract int getConstructor();

        /**
         * Gives only the class name, while TDLib's objects print every field, so error texts built
         * from a request or a state here name its type alone.
         */
        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public abstract static class Function extends Object {
    }

    public abstract static class AuthorizationState extends Object {
    }

    public abstract static class ChatType extends Object {
    }

    public abstract static class ChatList extends Object {
    }

    public abstract static class MessageContent extends Object {
    }

    public abstract static class TextEntityType extends Object {
    }

    public abstract static class SearchMessagesFilter extends Object {
    }

    public static class AuthorizationStateWaitTdlibParameters extends AuthorizationState {
        public static final int CONSTRUCTOR = 1001;

        public AuthorizationStateWaitTdlibParameters() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitEncryptionKey extends AuthorizationState {
        public static final int CONSTRUCTOR = 1002;

        public AuthorizationStateWaitEncryptionKey() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitPhoneNumber extends AuthorizationState {
        public static final int CONSTRUCTOR = 1003;

        public AuthorizationStateWaitPhoneNumber() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitCode extends AuthorizationState {
        public static final int CONSTRUCTOR = 1004;

        public AuthorizationStateWaitCode() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateWaitPassword extends AuthorizationState {
        public static final int CONSTRUCTOR = 1005;

        public AuthorizationStateWaitPassword() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateReady extends AuthorizationState {
        public static final int CONSTRUCTOR = 1006;

        public AuthorizationStateReady() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateLoggingOut extends AuthorizationState {
        public static final int CONSTRUCTOR = 1007;

        public AuthorizationStateLoggingOut() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateClosing extends AuthorizationState {
        public static final int CONSTRUCTOR = 1008;

        public AuthorizationStateClosing() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class AuthorizationStateClosed extends AuthorizationState {
        public static final int CONSTRUCTOR = 1009;

        public AuthorizationStateClosed() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ChatTypePrivate extends ChatType {
        public static final int CONSTRUCTOR = 1010;

        public ChatTypePrivate() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ChatTypeBasicGroup extends ChatType {
        public static final int CONSTRUCTOR = 1011;

        public ChatTypeBasicGroup() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ChatTypeSupergroup extends ChatType {
        public boolean isChannel;
        public static final int CONSTRUCTOR = 1012;

        public ChatTypeSupergroup(boolean isChannel) {
            this.isChannel = isChannel;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ChatListMain extends ChatList {
        public static final int CONSTRUCTOR = 1013;

        public ChatListMain() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class ChatListFilter extends ChatList {
        public int chatFilterId;
        public static final int CONSTRUCTOR = 1014;

        public ChatListFilter(int chatFilterId) {
            this.chatFilterId = chatFilterId;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class TextEntityTypeUrl extends TextEntityType {
        public static final int CONSTRUCTOR = 1015;

        public TextEntityTypeUrl() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class TextEntity extends Object {
        public int offset;
        public int length;
        public TextEntityType type;
        public static final int CONSTRUCTOR = 1016;

        public TextEntity(int offset, int length, TextEntityType type) {
            this.offset = offset;
            this.length = length;
            this.type = type;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class FormattedText extends Object {
        public String text;
        public TextEntity[] entities;
        public static final int CONSTRUCTOR = 1017;

        public FormattedText(String text, TextEntity[] entities) {
            this.text = text;
            this.entities = entities;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * TDLib's LocalFile also has isDownloadingActive, downloadOffset and the can-be-downloaded and
     * can-be-deleted flags; without them, whether a download is running can't be read from this
     * object.
     */
    public static class LocalFile extends Object {
        public String path;
        public boolean isDownloadingCompleted;
        public int downloadedPrefixSize;
        public int downloadedSize;
        public static final int CONSTRUCTOR = 1018;

        public LocalFile(String path, boolean isDownloadingCompleted, int downloadedPrefixSize, int downloadedSize) {
            this.path = path;
            this.isDownloadingCompleted = isDownloadingCompleted;
            this.downloadedPrefixSize = downloadedPrefixSize;
            this.downloadedSize = downloadedSize;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Lacks the expectedSize and remote fields of TDLib's File.
     */
    public static class File extends Object {
        public int id;
        public int size;
        public LocalFile local;
        public static final int CONSTRUCTOR = 1019;

        public File(int id, int size, LocalFile local) {
            this.id = id;
            this.size = size;
            this.local = local;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Thumbnail extends Object {
        public File file;
        public static final int CONSTRUCTOR = 1020;

        public Thumbnail(File file) {
            this.file = file;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Only the width is kept; TDLib's video also gives duration, height, streaming support and a
     * minithumbnail.
     */
    public static class Video extends Object {
        public int width;
        public String fileName;
        public String mimeType;
        public Thumbnail thumbnail;
        public File video;
        public static final int CONSTRUCTOR = 1021;

        public Video(int width, String fileName, String mimeType, Thumbnail thumbnail, File video) {
            this.width = width;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.thumbnail = thumbnail;
            this.video = video;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Document extends Object {
        public String fileName;
        public String mimeType;
        public Thumbnail thumbnail;
        public File document;
        public static final int CONSTRUCTOR = 1022;

        public Document(String fileName, String mimeType, Thumbnail thumbnail, File document) {
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.thumbnail = thumbnail;
            this.document = document;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Audio extends Object {
        public String fileName;
        public String mimeType;
        public Thumbnail albumCoverThumbnail;
        public File audio;
        public static final int CONSTRUCTOR = 1023;

        public Audio(String fileName, String mimeType, Thumbnail albumCoverThumbnail, File audio) {
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.albumCoverThumbnail = albumCoverThumbnail;
            this.audio = audio;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class MessageText extends MessageContent {
        public FormattedText text;
        public static final int CONSTRUCTOR = 1024;

        public MessageText(FormattedText text) {
            this.text = text;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class MessageVideo extends MessageContent {
        public Video video;
        public FormattedText caption;
        public static final int CONSTRUCTOR = 1025;

        public MessageVideo(Video video, FormattedText caption) {
            this.video = video;
            this.caption = caption;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class MessageDocument extends MessageContent {
        public Document document;
        public FormattedText caption;
        public static final int CONSTRUCTOR = 1026;

        public MessageDocument(Document document, FormattedText caption) {
            this.document = document;
            this.caption = caption;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class MessageAudio extends MessageContent {
        public Audio audio;
        public FormattedText caption;
        public static final int CONSTRUCTOR = 1027;

        public MessageAudio(Audio audio, FormattedText caption) {
            this.audio = audio;
            this.caption = caption;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class MessageUnsupported extends MessageContent {
        public static final int CONSTRUCTOR = 1028;

        public MessageUnsupported() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Message extends Object {
        public long id;
        public MessageContent content;
        public static final int CONSTRUCTOR = 1029;

        public Message(long id, MessageContent content) {
            this.id = id;
            this.content = content;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Messages extends Object {
        public int totalCount;
        public Message[] messages;
        public static final int CONSTRUCTOR = 1030;

        public Messages(int totalCount, Message[] messages) {
            this.totalCount = totalCount;
            this.messages = messages;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Only the small photo is given; TDLib's ChatPhotoInfo also has a big one.
     */
    public static class ChatPhotoInfo extends Object {
        public File small;
        public static final int CONSTRUCTOR = 1031;

        public ChatPhotoInfo(File small) {
            this.small = small;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Only isPinned is kept; TDLib's position also names the chat list and the order value chats
     * are sorted by.
     */
    public static class ChatPosition extends Object {
        public boolean isPinned;
        public static final int CONSTRUCTOR = 1032;

        public ChatPosition(boolean isPinned) {
            this.isPinned = isPinned;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * TDLib's Chat has many more fields, such as unread counts and permissions; only these are
     * filled here.
     */
    public static class Chat extends Object {
        public long id;
        public ChatType type;
        public String title;
        public ChatPhotoInfo photo;
        public Message lastMessage;
        public ChatPosition[] positions;
        public static final int CONSTRUCTOR = 1033;

        public Chat(long id, ChatType type, String title, ChatPhotoInfo photo, Message lastMessage, ChatPosition[] positions) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.photo = photo;
            this.lastMessage = lastMessage;
            this.positions = positions;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Chats extends Object {
        public int totalCount;
        public long[] chatIds;
        public static final int CONSTRUCTOR = 1034;

        public Chats(int totalCount, long[] chatIds) {
            this.totalCount = totalCount;
            this.chatIds = chatIds;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * TDLib's ChatFilterInfo also has an iconName.
     */
    public static class ChatFilterInfo extends Object {
        public int id;
        public String title;
        public static final int CONSTRUCTOR = 1035;

        public ChatFilterInfo(int id, String title) {
            this.id = id;
            this.title = title;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Error extends Object {
        public int code;
        public String message;
        public static final int CONSTRUCTOR = 1036;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class Ok extends Object {
        public static final int CONSTRUCTOR = 1037;

        public Ok() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateAuthorizationState extends Object {
        public AuthorizationState authorizationState;
        public static final int CONSTRUCTOR = 1038;

        public UpdateAuthorizationState(AuthorizationState authorizationState) {
            this.authorizationState = authorizationState;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateNewChat extends Object {
        public Chat chat;
        public static final int CONSTRUCTOR = 1039;

        public UpdateNewChat(Chat chat) {
            this.chat = chat;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateChatFilters extends Object {
        public ChatFilterInfo[] chatFilters;
        public static final int CONSTRUCTOR = 1040;

        public UpdateChatFilters(ChatFilterInfo[] chatFilters) {
            this.chatFilters = chatFilters;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateFile extends Object {
        public File file;
        public static final int CONSTRUCTOR = 1041;

        public UpdateFile(File file) {
            this.file = file;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class UpdateNewMessage extends Object {
        public static final int CONSTRUCTOR = 1042;

        public UpdateNewMessage() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Has no fields and is never sent here; TDLib's update gives the chat id and the deleted
     * message ids.
     */
    public static class UpdateDeleteMessages extends Object {
        public static final int CONSTRUCTOR = 1043;

        public UpdateDeleteMessages() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Lacks filesDirectory and the file and chat-info database switches of TDLib's parameters.
     */
    public static class TdlibParameters extends Object {
        public boolean useTestDc;
        public String databaseDirectory;
        public boolean useMessageDatabase;
        public boolean useSecretChats;
        public int apiId;
        public String apiHash;
        public String systemLanguageCode;
        public String deviceModel;
        public String systemVersion;
        public String applicationVersion;
        public boolean enableStorageOptimizer;
        public static final int CONSTRUCTOR = 1044;

        public TdlibParameters() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class PhoneNumberAuthenticationSettings extends Object {
        public static final int CONSTRUCTOR = 1045;

        public PhoneNumberAuthenticationSettings() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SetLogVerbosityLevel extends Function {
        public int newVerbosityLevel;
        public static final int CONSTRUCTOR = 1046;

        public SetLogVerbosityLevel(int newVerbosityLevel) {
            this.newVerbosityLevel = newVerbosityLevel;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SetTdlibParameters extends Function {
        public TdlibParameters parameters;
        public static final int CONSTRUCTOR = 1047;

        public SetTdlibParameters(TdlibParameters parameters) {
            this.parameters = parameters;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    /**
     * Carries no key, while TDLib's request passes the encryptionKey bytes for its database.
     */
    public static class CheckDatabaseEncryptionKey extends Function {
        public static final int CONSTRUCTOR = 1048;

        public CheckDatabaseEncryptionKey() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SetAuthenticationPhoneNumber extends Function {
        public String phoneNumber;
        public PhoneNumberAuthenticationSettings settings;
        public static final int CONSTRUCTOR = 1049;

        public SetAuthenticationPhoneNumber(String phoneNumber, PhoneNumberAuthenticationSettings settings) {
            this.phoneNumber = phoneNumber;
            this.settings = settings;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CheckAuthenticationCode extends Function {
        public String code;
        public static final int CONSTRUCTOR = 1050;

        public CheckAuthenticationCode(String code) {
            this.code = code;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CheckAuthenticationPassword extends Function {
        public String password;
        public static final int CONSTRUCTOR = 1051;

        public CheckAuthenticationPassword(String password) {
            this.password = password;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class LogOut extends Function {
        public static final int CONSTRUCTOR = 1052;

        public LogOut() {
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetChats extends Function {
        public ChatList chatList;
        public long offsetOrder;
        public long offsetChatId;
        public int limit;
        public static final int CONSTRUCTOR = 1053;

        public GetChats(ChatList chatList, long offsetOrder, long offsetChatId, int limit) {
            this.chatList = chatList;
            this.offsetOrder = offsetOrder;
            this.offsetChatId = offsetChatId;
            this.limit = limit;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetChat extends Function {
        public long chatId;
        public static final int CONSTRUCTOR = 1054;

        public GetChat(long chatId) {
            this.chatId = chatId;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SearchChats extends Function {
        public String query;
        public int limit;
        public static final int CONSTRUCTOR = 1055;

        public SearchChats(String query, int limit) {
            this.query = query;
            this.limit = limit;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class GetChatHistory extends Function {
        public long chatId;
        public long fromMessageId;
        public int offset;
        public int limit;
        public boolean onlyLocal;
        public static final int CONSTRUCTOR = 1056;

        public GetChatHistory(long chatId, long fromMessageId, int offset, int limit, boolean onlyLocal) {
            this.chatId = chatId;
            this.fromMessageId = fromMessageId;
            this.offset = offset;
            this.limit = limit;
            this.onlyLocal = onlyLocal;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class SearchChatMessages extends Function {
        public long chatId;
        public String query;
        public int senderUserId;
        public long fromMessageId;
        public int offset;
        public int limit;
        public SearchMessagesFilter filter;
        public static final int CONSTRUCTOR = 1057;

        public SearchChatMessages(long chatId, String query, int senderUserId, long fromMessageId, int offset, int limit, SearchMessagesFilter filter) {
            this.chatId = chatId;
            this.query = query;
            this.senderUserId = senderUserId;
            this.fromMessageId = fromMessageId;
            this.offset = offset;
            this.limit = limit;
            this.filter = filter;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class DownloadFile extends Function {
        public int fileId;
        public int priority;
        public int offset;
        public int limit;
        public boolean synchronous;
        public static final int CONSTRUCTOR = 1058;

        public DownloadFile(int fileId, int priority, int offset, int limit, boolean synchronous) {
            this.fileId = fileId;
            this.priority = priority;
            this.offset = offset;
            this.limit = limit;
            this.synchronous = synchronous;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }

    public static class CancelDownloadFile extends Function {
        public int fileId;
        public boolean onlyIfPending;
        public static final int CONSTRUCTOR = 1059;

        public CancelDownloadFile(int fileId, boolean onlyIfPending) {
            this.fileId = fileId;
            this.onlyIfPending = onlyIfPending;
        }

        @Override
        public int getConstructor() {
            return CONSTRUCTOR;
        }
    }
}
