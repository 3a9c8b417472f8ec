// Stand-in for the platform SDK's upload success callback (answered only when an upload succeeds, which the
// stand-in never does).
package com.a.d.i;

public interface b {
	void a(String response);
}
