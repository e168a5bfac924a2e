/*
 * Holds brief details of the operator and client terminal behind a request. Setting clientType
 * also recomputes clientSource from the type's prefix, so clientSource reflects the last
 * clientType set unless setClientSource is called after it. Until then, clientSource stays at -1.
 */
package cn.com.obbeRex.transport.valueObject;

import java.io.Serializable;
import java.util.Date;

/**
 *<code>SimpleOperatorPsnValue<code> 是会员库操作人员的简略信息<br>
 *.field oprPsnCode 操作人员代码<br>
 *.field oprPsnName 操作人员名称<br>
 *.field orgCode 操作员所属的组织代码<br>
 *.field clientno 客户识别<br>
 *.field clientType 终端类型<br>
 *.field oprDate 操作时间<br>
 * 
 */
public class SimpleOperatorPsnValueObject implements Serializable {
	
	private String oprPsnCode; // 操作人员代码

	private String oprPsnName; // 操作人员名称

	private String orgCode; // 操作员所属的组织代码

	private String clientno; // 客户识别

	private String clientType; // 终端类型

	private Date oprDate; // 操作时间

	/**
	 * Defaults to -1, the same value given to a blank or unmatched client type.
	 */
	private Integer clientSource = new Integer(-1);
	
	public Integer getClientSource()
	{
		return clientSource;
	}

	public void setClientSource (Integer clientSource)
	{
		this.clientSource = clientSource;
	}

	public String getClientno ()
	{
		return clientno;
	}

	public void setClientno (String clientno)
	{
		this.clientno = clientno;
	}

	public String getOrgCode ()
	{
		return orgCode;
	}

	public void setOrgCode (String orgCode)
	{
		this.orgCode = orgCode;
	}

	public String getClientType ()
	{
		return clientType;
	}

	public void setClientType (String clientType)
	{
		this.clientType = clientType;
		// Runs on every call, so it overwrites any clientSource set earlier through
		// setClientSource.
		defaultAnalysisClientType();
	}

	public String getOprPsnCode ()
	{
		return oprPsnCode;
	}

	public void setOprPsnCode (String oprPsnCode)
	{
		this.oprPsnCode = oprPsnCode;
	}

	public String getOprPsnName ()
	{
		return oprPsnName;
	}

	public void setOprPsnName (String oprPsnName)
	{
		this.oprPsnName = oprPsnName;
	}

	public Date getOprDate ()
	{
		return oprDate;
	}

	public void setOprDate (Date oprDate)
	{
		this.oprDate = oprDate;
	}
	
	/**
	 * 根据终端类型的前缀确定客户来源
	 */
	private void defaultAnalysisClientType()
	{
		// Null, empty or whitespace-only types map to -1. Otherwise the first matching prefix
		// decides: "Android 10" gives 2 and "Browser" gives 1.
		if( (clientType == null) ||	clientType.trim().length() == 0)
		{
		  setClientSource(new Integer(-1));
		  return;	
		}
		
		// Prefixes are matched case-sensitively against the untrimmed string, so " Android" or
		// "android" matches none of them.
		if( clientType.indexOf("Android") == 0 )
		{
			setClientSource(new Integer(2));
		} else if ( clientType.indexOf("IOS") == 0 )
		{
			setClientSource(new Integer(2));	
		} else if ( clientType.indexOf("WinPhone") == 0 )
		{
			setClientSource(new Integer(2));
		} else if ( clientType.indexOf("Browser") == 0 )
		{
			setClientSource(new Integer(1));
		} else if ( clientType.indexOf("PC-Client") == 0 ) 
		{
			setClientSource(new Integer(1));
		} else if ( clientType.indexOf("VipAndroid") == 0 ) 
		{
			setClientSource(new Integer(3));
		} else if ( clientType.indexOf("VipIOS") == 0 ) 
		{
			setClientSource(new Integer(3));	
		} else if ( clientType.indexOf("VipWinPhone") == 0 ) 
		{
			setClientSource(new Integer(3));
		} else if ( clientType.indexOf("VipBrower") == 0 ) 
		{
			setClientSource(new Integer(4));
		} else if ( clientType.indexOf("VipPC-Client") == 0 ) 
		{
			setClientSource(new Integer(4));
		} else 
		{
			setClientSource(new Integer(-1));	
		}
	}
}
