/*
 * Serializable holder for one message produced from a rule for a user. It carries the sender
 * fields, content, type and delay of MsgRule, plus push time, used and enabled flags, the source
 * rule id, a reverse id, the user id, a hotel name and a last flag. Answers are
 * MsgRuleRecordAnswerBo objects whose msgRuleList again holds MsgRuleRecord, so records form the
 * same tree shape as rules. Accessors only read and write fields; no field is checked, derived or
 * defaulted.
 */
package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class MsgRuleRecord implements Serializable {
    private Long id;
    private Long groupid;
    private Long anchorid;          // 主播id
    private String avatar;          // 头像
    private String nickName;        // 昵称
    private String content;         // 聊天内容
    private String type;            // 类型
    private Integer delay;          // 延时发送
    private Date pushTime;          // 推送时间
    /**
     * Boolean wrapper, so the value can be true, false or null. Writing if (getUsed()) while it is
     * null unboxes null and throws a NullPointerException.
     */
    private Boolean used;           // 是否已使用
    /**
     * Also a three-state wrapper; the no-arg and two-arg constructors both leave it null rather
     * than false.
     */
    private Boolean enabled;        // 是否有效
    private String attachStr;        // 附带信息
    /**
     * Not kept in sync with attachStr; each of the two is set through its own setter.
     */
    private List<MsgRuleAttachBo> attach;
    private String answerStr;        // 选项
    /**
     * Uses the record-level answer type rather than MsgRuleAnswerBo, so the follow-up messages
     * under an option are MsgRuleRecord objects with their own used and pushTime state.
     */
    private List<MsgRuleRecordAnswerBo> answer;
    /**
     * Only the numeric id is stored, not the MsgRule itself, so the rule has to be looked up
     * separately when it is needed.
     */
    private Long refRuleId;         //关联的规则id
    private Long reverseId;         //逆聊id
    private Long userId;            //用户的id
    private String hotelName;            //酒店名称
    private Boolean last;           // 是否是最后一条

    /**
     * Leaves every field null, including the Boolean flags and both lists.
     */
    public MsgRuleRecord() {
    }

    /**
     * Sets only content and type; the sender fields, flags, ids and lists all stay null. For
     * example, new MsgRuleRecord("hello", "text") gives a record whose getUsed() returns null.
     */
    public MsgRuleRecord(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public Long getAnchorid() {
        return anchorid;
    }

    public List<MsgRuleRecordAnswerBo> getAnswer() {
        return answer;
    }

    public String getAnswerStr() {
        return answerStr;
    }

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public String getAttachStr() {
        return attachStr;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public Integer getDelay() {
        return delay;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Long getGroupid() {
        return groupid;
    }

    public String getHotelName() {
        return hotelName;
    }

    public Long getId() {
        return id;
    }

    public Boolean getLast() {
        return last;
    }

    public String getNickName() {
        return nickName;
    }

    public Date getPushTime() {
        return pushTime;
    }

    public Long getRefRuleId() {
        return refRuleId;
    }

    public Long getReverseId() {
        return reverseId;
    }

    public String getType() {
        return type;
    }

    public Boolean getUsed() {
        return used;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnswer(List<MsgRuleRecordAnswerBo> answer) {
        this.answer = answer;
    }

    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }

    public void setAttach(List<MsgRuleAttachBo> attach) {
        this.attach = attach;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLast(Boolean last) {
        this.last = last;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public void setRefRuleId(Long refRuleId) {
        this.refRuleId = refRuleId;
    }

    public void setReverseId(Long reverseId) {
        this.reverseId = reverseId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsed(Boolean used) {
        this.used = used;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the fields from id through userId in declaration order, quoting the String ones.
        // hotelName and last are not in the output, so two records that differ only in those
        // fields print the same.
        return "MsgRuleRecord{" +
                "id=" + id +
                ", groupid=" + groupid +
                ", anchorid=" + anchorid +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", delay=" + delay +
                ", pushTime=" + pushTime +
                ", used=" + used +
                ", enabled=" + enabled +
                ", attachStr='" + attachStr + '\'' +
                ", attach=" + attach +
                ", answerStr='" + answerStr + '\'' +
                ", answer=" + answer +
                ", refRuleId=" + refRuleId +
                ", reverseId=" + reverseId +
                ", userId=" + userId +
                '}';
    }
}
