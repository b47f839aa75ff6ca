package com.bm.standard.util;

import android.os.Message;

/**
 * 命令，实现命令者和被命令者的解耦，这里实际是被命令者
 */
public interface Commands
{
	/** 执行指令 */
	public void executeCommand(Message msg);
}
