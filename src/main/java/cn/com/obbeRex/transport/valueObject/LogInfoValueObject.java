/*
 * Carries the operator behind a request plus a keyword string that addKeyWord grows as a bracketed
 * list, each key added at most once.
 */
package cn.com.obbeRex.transport.valueObject;

import java.io.Serializable;

/**
 * 用于记录日志的内容的VO
 */
public class LogInfoValueObject implements Serializable
{
	// 请求用户
	private SimpleOperatorPsnValueObject operatorPsn;

	// 关键记录
	private String keyWord;


	public LogInfoValueObject ()
	{
	}

	public LogInfoValueObject (String keyWord)
	{
		this.keyWord = keyWord;
	}

	public String getKeyWord ()
	{
		return keyWord;
	}

	public void setKeyWord (String keyWord)
	{
		this.keyWord = keyWord;
	}

	public SimpleOperatorPsnValueObject getOperatorPsn ()
	{
		return operatorPsn;
	}

	public void setOperatorPsn (
			SimpleOperatorPsnValueObject operatorPsn)
	{
		this.operatorPsn = operatorPsn;
	}
	
	public void addKeyWord(String keyWord)
	{
		if( this.keyWord == null )
		{
			this.keyWord = "[" + keyWord + "]";
			return;
		}
		// The duplicate check is a substring search, so adding "a" to "[a]" leaves "[a]"
		// unchanged; a null argument is stored as "[null]".
		if( this.keyWord.indexOf("[" + keyWord + "]") == -1 )
		{
			this.keyWord = this.keyWord + "[" + keyWord + "]";
		}
	}
}
