// Stand-in for NetEase pomelo-androidclient: the reply callback of a request.
package com.netease.pomelo;

import org.json.JSONObject;

public interface DataCallBack {

    void responseData(JSONObject message);
}
