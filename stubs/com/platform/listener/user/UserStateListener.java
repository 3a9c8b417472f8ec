// Stand-in for the sign-in/ranking platform SDK's user-state callback (the code implements no method of it).
package com.platform.listener.user;

public interface UserStateListener {
}
