// Stand-in for the Baidu game SDK (sign-in and billing): the callback of its calls.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
