// Stand-in for the sign-in/ranking platform SDK's extra-data callback (the code implements no method of it).
package com.platform.listener.extra;

public interface ExtraListener {
}
