// Stand-in for the account SDK's nickname callback (the code calls no method of it).
package com.account.data.callback;

public interface NicknameCallback {
}
