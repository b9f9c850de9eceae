/* Stand-in for XUpdate's IUpdateParseCallback (XUpdate is not served): an asynchronous parser's answer. */
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {
    void onParseResult(UpdateEntity updateEntity);
}
