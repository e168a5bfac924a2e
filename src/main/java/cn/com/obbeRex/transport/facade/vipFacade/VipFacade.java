package cn.com.obbeRex.transport.facade.vipFacade;

import cn.com.obbeRex.transport.valueObject.SimpleOperatorPsnValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberGradeValueObject.MemberGradeValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardDetailValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoBatchValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropDescValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberCropValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberDetailValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketSkuValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.complaints.MemberComplaintsValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.cropQuestion.CropQuestionItemValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.cropQuestion.CropQuestionValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberAccount.MemberAccountValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberArticle.MemberArticleValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberJob.MemberJobAreaValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberJob.MemberJobTypeValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberLog.MemberLogValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberPayLog.MemberPayLogValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberTask.MemberTaskAcceptValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberTask.MemberTaskLogValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.memberTask.MemberTaskValueObject;
import cn.com.huangwei.businessException.BusinessException;
import cn.com.huangwei.businessException.LogonException;

import java.util.Collection;

/**
 * VIP业务外观
 */
public interface VipFacade {
	
	/**
	 * 会员申请
	 */
	public void addMember(MemberValueObject member) throws BusinessException;
	
	/**
	 * 会员编辑
	 */
	public void editMember(MemberValueObject member) throws BusinessException;
	
	/**
	 * 会员停用
	 */
	public void stopMember(String memberno,String reason) throws BusinessException;
	
	/**
	 * 会员启用
	 */
	public void enableMember(String memberno,String orderno,String certNoAfter,SimpleOperatorPsnValueObject operatorPsn) throws BusinessException;	
	/**
	 * 会员挂失
	 */
	public void lossMember(String memberno,String reason) throws BusinessException;
	
	/**
	 * 会员解挂失
	 */
	public void unLossMember(String memberno,String reason) throws BusinessException;
	
	/**
	 * 会员改密码
	 */			
	public void changeMemberPassword(String memberno, String oldPassword, String newPassword) throws BusinessException; 
	
	/**
	 * 会员登录校验,通不过抛业务异常
	 */
	public MemberValueObject memberLogonCheck(String memberno, String password) throws BusinessException;	
	
	/**
	 * 会员登录，根据会员编码和密码生成令牌
	 */
	public String memberLogon(String memberno,String password) throws LogonException,BusinessException;
	
	/**
	 * 会员登出
	 */			
	public void memberLogout(String memberno, String password) throws BusinessException;
	
	/**
	 * 增加应还款金额<br>
	 */
	public void addMemberBarrearAmt(String memberno, Double barrearAmt) throws BusinessException;
	
	/**
	 * 检查会员是否还有足够的额度
	 */
	public boolean checkMemberBarrearAmt(String memberno,Double noBarrearAmt) throws BusinessException;
	
	/**
	 * 会员充值
	 */
	public MemberPayLogValueObject addMemberPayLog(MemberPayLogValueObject memberPayLog,SimpleOperatorPsnValueObject operatorPsn) throws BusinessException;
	
	/**
	 * 查询充值记录
	 */
	public MemberPayLogValueObject getMemberPayLog(String memberno) throws BusinessException;
	
	/**
	 * 处理充值
	 */
	public void handleMemberPayLog(String payLogno) throws BusinessException;
	
	/**
	 * 充值记录置为失败
	 */
	public void failMemberPayLog(String payLogno) throws BusinessException;
		
	/**
	 * 会员账户收入<br>
	 */
	public void memberEarningAccount(MemberAccountValueObject memberAccount) throws BusinessException;
	
	/**
	 * 查询会员账户<br>
	 */
	public MemberAccountValueObject getMemberAccount(Integer memberAccountId) throws BusinessException;	
	
	     /**
	     * 会员账户支出<br>
	     */
	public void memberPayAccount(MemberAccountValueObject memberAccount) throws BusinessException;
	
	
	/**
	 * 会员投诉
	 */
	public void addMemberComplaints(MemberComplaintsValueObject memberComplaints) throws BusinessException;
	
	/**
	 * 获取会员投诉
	 */
	public MemberComplaintsValueObject getMemberComplaintsValueObject(Integer id) throws BusinessException;
	
	/**
	 * 投诉回复<br>
	 */
	public void replyMemberComplaints(MemberComplaintsValueObject memberComplaints) throws BusinessException;
	
	/**
	 * 添加会员职位<br>
	 */
	public MemberJobTypeValueObject addMemberJobType(MemberJobTypeValueObject memberJobType) throws BusinessException;
	
	/**
	 * 删除会员职位<br>
	 */
	public void deleteMemberJobType(MemberJobTypeValueObject memberJobType)throws BusinessException;
	
	/**
	 * 确定会员职位<br>
	 */
	public void sureMemberJobType(MemberJobTypeValueObject memberJobType)throws BusinessException;
	
	/**
	 * 取消会员职位<br>
	 */
	public void cancelMemberJobType(MemberJobTypeValueObject memberJobType)throws BusinessException;
	
	/**
	 * 添加会员地址<br>
	 */
	public MemberAddressValueObject addMemberAddress(MemberAddressValueObject memberAddress) throws BusinessException;
	
	/**
	 * 删除会员地址<br>
	 */
	public void deleteMemberAddress(MemberAddressValueObject memberAddress) throws BusinessException;
	
	/**
	 * 编辑会员地址<br>
	 */
	public void editMemberAddress(MemberAddressValueObject memberAddress) throws BusinessException;
	
	/**
	 * 添加会员卡<br>
	 */
	public void addCardInfo(CardInfoValueObject card) throws BusinessException;
	
	/**
	 * 根据卡号查卡<br>
	 */
	public CardInfoValueObject getBasicCardInfoValueObject(String cardno) throws BusinessException;
	
	/**
	 * 根据卡号验密码,通不过抛业务异常<br>
	 */
	public void verifyCard(String cardno, String password) throws BusinessException;	
	
	/**
	 * 根据卡号修改卡密码,通不过抛业务异常<br>
	 */
	public void changeCardPassword(String cardno, String oldPassword, String newPassword) throws BusinessException;
	
	/**
	 * 根据卡号初始化密码<br>
	 */
	public void initCardPassword(String cardno) throws BusinessException;
	
	/**
	 * 根据旧卡号写新卡号，密码<br>
	 */
	public void changeCardByCard(String oldcardno, String newcardno, String oldPassword, String newPassword,SimpleOperatorPsnValueObject operatorPsn) throws BusinessException;
	
	/**
	 * 更新卡的状态，锁定卡<br>
	 */
	public void lockCardInfo(String cardno, String password) throws BusinessException;
	
	/**
	 * 更新卡的状态，解锁卡<br>
	 */
	public void unLockCardInfo(String cardno, String password) throws BusinessException;
	
	/**
	 * 更新卡的状态，停用<br>
	 */
	public void stopCardInfo(String cardno, String reason) throws BusinessException;
	
	/**
	 * 写卡<br>
	 */
	public void writeCard(String cardno, String password) throws BusinessException;
	
	/**
	 * 根据手机号查询会员列表
	 */
	public Collection<MemberValueObject> getMembersByPhoneNum(String MobileString) throws BusinessException;
	
	/**
	 * 给会员发卡<br>
	 */
	public void sendCardToMember(String cardno, String clientsource, String password, SimpleOperatorPsnValueObject oprPsn) throws BusinessException;
	
	/**
	 * 给会员发动态密码<br>
	 */
	public void sendDynamicCardPassword(String cardno, SimpleOperatorPsnValueObject oprPsn) throws BusinessException;
	
	/**
	 * 会员添加金额<br>
	 */
	public void addAmount(String cardno, Double amount, CardDetailValueObject cardDetail) throws BusinessException;
	/**
	 * 会员消费<br>
	 */
	public void saleDeductAmount(String cardno, Double amount, String resource, CardDetailValueObject cardDetail) throws BusinessException;
	
	/**
	 * 退货返还金额<br>
	 */
	public void returnDeductAmount(String cardno, Double amount, String resourc, CardDetailValueObject cardDetail) throws BusinessException;
	
	/**
	 * 会员增加积分<br>
	 */
	public void addIntegral(String memberno, Double integral, MemberDetailValueObject memberDetail) throws BusinessException;
	
	/**
	 * 根据卡增加积分<br>
	 */
	public void addIntegralByCard(String sourceMemberno,Double amount, MemberDetailValueObject memberDetail) throws BusinessException;
	
	/**
	 * 根据会员减积分<br>
	 */
	public void deductIntegral(String memberno, Double amount, MemberDetailValueObject memberDetail) throws BusinessException;
	
	/**
	 * 根据卡减积分<br>
	 */
	public void deductIntegralByCard(String cardno, Double amount, MemberDetailValueObject memberDetail) throws BusinessException;
	
	/**
	 * 读消息<br>
	 */
	public void readMemberLog(MemberLogValueObject memberLog) throws BusinessException;
	
	/**
	 * 写消息<br>
	 */
	public void writeMemberLog(MemberLogValueObject memberLog) throws BusinessException;
	
	/**
	 * 会员客户端使用
	 */
	public void useMemberClient(String memberno) throws BusinessException;

	/**
	 * 删除会员<br>
	 */
	public void deleteMember(String memberno) throws BusinessException;
	
	/**
	 * 延迟会员的准备日期<br>
	 */
	public void delayNewReadyDate(String memberno) throws BusinessException;
	
	/**
	 * 检查会员文章是否存在<br>
	 */
	public Integer isExistMemberArticle(MemberArticleValueObject memberArticle) throws BusinessException;
	
	/**
	 * 添加任务主信息<br>
	 */
	public void addMemberTask(MemberTaskValueObject memberTask) throws BusinessException;
	
	/**
	 * 取消任务<br>
	 */
	public void cancelMemberTask(MemberTaskValueObject memberTask) throws BusinessException;
	
	/**
	 * 确认任务<br>
	 */
	public void sureMemberTask(MemberTaskValueObject memberTask) throws BusinessException;
	
	/**
	 * 获取会员任务<br>
	 */
	public MemberTaskValueObject getMemberTaskValueObject(Integer memberTaskId) throws BusinessException;
	
	/**
	 * 接受任务<br>
	 */
	public void acceptMemberTask(MemberTaskAcceptValueObject taskAccept) throws BusinessException;

	/**
	 * 取消接受<br>
	 */
	public void cancelAccept(MemberTaskAcceptValueObject taskAccept) throws BusinessException;
	
    /**
     * 添加任务日志<br>
     */
   public void addMemberTaskLog(MemberTaskLogValueObject memberTaskLog) throws BusinessException;
	
	/**
	 * 领取任务<br>
	 */
	public void pickupMemberTask(MemberTaskAcceptValueObject taskAccept) throws BusinessException;
	
	/**
	 * 开始工作<br>
	 */
	public void beginWorkMemberTask(MemberTaskAcceptValueObject taskAccept) throws BusinessException;
	
	/**
	 * 工作过程中写下要点摘要<br>
	 */
	public void writeWorkNotes(MemberTaskAcceptValueObject taskAccept) throws BusinessException;
	
	/**
	 * 结束工作<br>
	 */
	public void overWorkMemberTask(MemberTaskAcceptValueObject taskAccept) throws BusinessException;
	
	/**
	 * 修改等级<br>
	 */
	public void editMemberGrade(MemberGradeValueObject memberGrade) throws BusinessException;
	
	/**
	 * 删除等级<br>
	 */
	public void deleteMemberGrade(String gradeno) throws BusinessException;
	
	/**
	 * 启用等级<br>
	 */
	public void enableMemberGrade(String gradeno, String operator) throws BusinessException;
	
	/**
	 * 查询等级<br>
	 */
	public MemberGradeValueObject getBasicMemberGradeValueObject(String memberno) throws BusinessException;	
	
	/**
	 * 获取会员基本信息<br>
	 */
	public MemberValueObject getBasicMemberValueObject(String memberno) throws BusinessException;
	
	/**
	 * 获取会员
	 */
	public MemberValueObject getMemberValueObject(String memberno) throws BusinessException;
	
	/**
	 * 使用会员编码  获取启用会员 
	 */
	public MemberValueObject getValidMemberValueObject(String memberno) throws BusinessException;
	
	/**
	 * 使用会员编码  获取启用的批发合作社 
	 */
	public MemberValueObject getValidAndWholeSaleMemberValueObject(String memberno) throws BusinessException;
	
	/**
	 * 添加会员作物
	 */
	public MemberCropValueObject addMemberCrop(MemberCropValueObject memberCrop) throws BusinessException;
	
	/**
	 * 修改会员作物
	 */
	public void editMemberCrop(MemberCropValueObject memberCrop) throws BusinessException;
	
	/**
	 * 删除会员作物
	 */
	public void deleteMemberCrop(MemberCropValueObject memberCrop) throws BusinessException;
	
	/**
	 * 添加会员作物描述<br>
	 */
	public MemberCropDescValueObject addMemberCropDesc(MemberCropDescValueObject memberCropDesc) throws BusinessException;
	
	
	/**
	 * 根据ID获取会员作物描述
	 */
	public MemberCropDescValueObject getMemberCropDescValueObject(Integer memberCropId) throws BusinessException;
	
	/**
	 * 删除会员作物描述<br>
	 */
	public void deleteMemberCropDesc(MemberCropDescValueObject memberCropDesc) throws BusinessException;
	
	/**
	 * 插入会员优惠券给会员<br>
	 */
	public MemberTicketValueObject addMemberTicketDomain(MemberTicketValueObject memberTicket) throws BusinessException;
	
	/**
	 * 插入会员优惠券给会员
	 */
	public void addMemberTicketDomain(MemberTicketValueObject memberTicket,int quantity) throws BusinessException;
	
	/**
	 * 绑定优惠券到会员<br>
	 */
	public void bindingMemberTicket(String memberno, String ticketNo) throws BusinessException;
	
	/**
	 * 注销会员券<br>
	 */
	public void cancelMemberTicket(MemberTicketValueObject memberTicket) throws BusinessException;
	
	/**
	 * 发起作物问题<br>
	 */
	public void askCropQuestion(CropQuestionValueObject cropQuestion) throws BusinessException;
	
	/**
	 * 重设作物问题类型<br>
	 */
	public void resetCropQuestionType(CropQuestionValueObject cropQuestion) throws BusinessException;
	
	/**
	 * 查看作物问题<br>
	 */
	public CropQuestionValueObject  viewCropQuestion(Integer questionId) throws BusinessException;
	
	/**
	 * 回答作物问题<br>
	 */
	public void answerCropQuestion(CropQuestionItemValueObject answerItem) throws BusinessException;
	
	/**
	 * 继续追问<br>
	 */
	public void askCropQuestionContinue(CropQuestionItemValueObject answerItem) throws BusinessException;
	
	/**
	 * 关闭作物问题<br>
	 */
	public void closeCropQuestion(CropQuestionValueObject cropQuestion) throws BusinessException;
	
	/**
	 * 添加一篇文章<br>
	 */
	public void addMemberArticle(MemberArticleValueObject memberArticle) throws BusinessException;
	
	/**
	 * 获取新会员编号<br>
	 */
	public String findNewMemberno() throws BusinessException;
	
	/**
	 * 删除文章<br>
	 */
	public void deleteMemberArticle(MemberArticleValueObject memberArticle) throws BusinessException;
	
	/**
	 * 获取会员商品批发价<br>
	 */
	public Double getMemberSkuWslprce(String ticketNo, String memberno) throws BusinessException;
	
	/**
	 * 商城优惠券使用<br>
	 */
	public Double useMemberTicket(MemberTicketValueObject MemberTicket, Double goodsAmt, String fractionInfo, Collection<MemberTicketSkuValueObject> memberTicketSkuArr) throws BusinessException;
	
	/**
	 * 查找可用优惠券列表<br>
	 */
	public Collection<MemberTicketValueObject> findEnableMemberTicket(String ticketNo, Double goodsAmt, String fractionInfo, Collection<MemberTicketSkuValueObject> memberTicketSkuArr) throws BusinessException;

	/**
	 * 查找已存在的卡号<br>
	 */
	public Collection<String> findExistCardnos(String cardnoStart, String cardnoEnd) throws BusinessException;
	
	/**
	 * 获取所有有效等级<br>
	 */
	public Collection<MemberGradeValueObject> getAllValidMemberGradeValueObjects() throws BusinessException;
	
	/**
	 * 添加会员等级<br>
	 */
	public void addMemberGrade(MemberGradeValueObject memberGrade) throws BusinessException;
	
	/**
	 * 添加会员工作区域<br>
	 */
	public MemberJobAreaValueObject addMemberJobArea(MemberJobAreaValueObject memberJobArea) throws BusinessException;
	
	/**
	 * 删除会员工作区域<br>
	 */
	public void deleteMemberJobArea(MemberJobAreaValueObject memberJobArea) throws BusinessException;
	
	/**
	 * 确定会员工作区域<br>
	 */
	public void sureMemberJobArea(MemberJobAreaValueObject memberJobArea) throws BusinessException;
	
	/**
	 * 取消会员工作区域<br>
	 */
	public void cancelMemberJobArea(MemberJobAreaValueObject memberJobArea) throws BusinessException;
	
	/**
	 * 添加批量卡<br>
	 */
	public void addBatchCardInfo(CardInfoBatchValueObject cardInfoBatch) throws BusinessException;
	
}
