package app.callback;

/**
 * Receives the sign-in prompts TDLib asks for while a login is in progress.
 */
public interface AuthCallback {
  void onWaitPhoneNumber();

  void onWaitCode();

  void onWaitPassword();
}
