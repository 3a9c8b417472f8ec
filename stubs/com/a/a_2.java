// Stand-in for the platform SDK's short-named client interface (the PlatformClient implements it): c() is the
// signed-in user, a(b) sets the upload success callback.
package com.a;

import com.a.d.i.b;
import com.platform.model.User;

public interface a_2 {
	User c();

	void a(b callback);
}
