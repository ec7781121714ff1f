/*
 * Serializable holder for one message rule: its sender (anchor id, avatar, nick name), its text
 * and type, a delay, two counters, attachments and a list of answer options. Each accessor only
 * reads or writes its own field, with no checks or defaults, so any field stays null until set.
 * Rules nest into a tree: each MsgRuleAnswerBo in the answer list holds its own list of MsgRule
 * objects, and each of those can have answers again.
 */
package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization only works if every object reachable from the fields can be serialized too,
 * including the concrete List classes and their elements.
 */
public class MsgRule implements Serializable {
    private Long id;
    private Long groupid;
    private Long anchorid;
    private String avatar;
    private String nickName;
    private String content;
    private String type;
    private Integer delay;
    private Integer reverseNum;
    private Integer num;
    /**
     * Each option has its own msgRuleList of follow-up rules, so this list is where the tree
     * branches.
     */
    private List<MsgRuleAnswerBo> answer; // 选项
    private Date createTime;
    /**
     * Kept apart from the attach list below; setting one never changes the other, so a caller that
     * fills only the string leaves attach null.
     */
    private String attachStr; // 附带信息
    private List<MsgRuleAttachBo> attach;
    /**
     * Independent of the answer list in the same way as attachStr and attach; nothing here
     * converts one into the other.
     */
    private String answerStr;

    public Long getAnchorid() {
        return anchorid;
    }

    public List<MsgRuleAnswerBo> getAnswer() {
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

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getDelay() {
        return delay;
    }

    public Long getGroupid() {
        return groupid;
    }

    public Long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getReverseNum() {
        return reverseNum;
    }

    public String getType() {
        return type;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setAnswer(List<MsgRuleAnswerBo> answer) {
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setReverseNum(Integer reverseNum) {
        this.reverseNum = reverseNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
