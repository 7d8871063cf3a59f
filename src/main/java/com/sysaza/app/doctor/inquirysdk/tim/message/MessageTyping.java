package com.sysaza.app.doctor.inquirysdk.tim.message;

/**
 * "对方正在输入"自定义消息的内容，由Gson解析
 */
public class MessageTyping {

    //14表示正在输入
    public int userAction;

    //"EIMAMSG_InputStatus_Ing"表示正在输入
    public String actionParam;
}
