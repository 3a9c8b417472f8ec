// Stand-in for the platform SDK's short-named client interface (the PlatformClient implements it): a(b) sets the
// upload success callback.
package com.a;

import com.a.d.i.b;

public interface a_2 {
	void a(b callback);
}
