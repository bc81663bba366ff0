package app.fragment;

import b.j.r.c_2;

import java.util.ArrayList;

/**
 * One-shot action. Once b() holds it removes itself from the list and calls f().
 */
public final class SelfRemovingAction extends c_2.b_2 {
    @Override
    public void a(c_2 playerState) {
        if (playerState.b()) {
            ArrayList<c_2.b_2> actions = playerState.d;
            if (actions != null) {
                actions.remove(this);
            }
            playerState.f();
        }
    }
}
