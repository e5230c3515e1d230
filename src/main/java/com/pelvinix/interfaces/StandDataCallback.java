package com.pelvinix.interfaces;

public interface StandDataCallback {
    //    onSuccess - 成功
    void onSuccess(String jsonData);

    //    onFailure - 失败，含异常
    //返回错误编码
    void onFailure(int code, String exceptionMessage);
}
