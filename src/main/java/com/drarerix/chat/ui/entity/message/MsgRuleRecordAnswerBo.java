/*
 * One answer option inside a MsgRuleRecord: option text, attachments, delay and the follow-up
 * MsgRuleRecord list. It mirrors MsgRuleAnswerBo, but its children are records instead of rules,
 * and it has no logic beyond accessors.
 */
package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;
import java.util.List;

public class MsgRuleRecordAnswerBo implements Serializable {
    private String option;

    private List<MsgRuleAttachBo> attach;

    private Integer delay;

    /**
     * Children are MsgRuleRecord objects, each able to hold further answers, so a record tree can
     * be walked through alternating record and answer levels.
     */
    private List<MsgRuleRecord> msgRuleList;

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public Integer getDelay() {
        return delay;
    }

    public List<MsgRuleRecord> getMsgRuleList() {
        return msgRuleList;
    }

    public String getOption() {
        return option;
    }

    public void setAttach(List<MsgRuleAttachBo> attach) {
        this.attach = attach;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setMsgRuleList(List<MsgRuleRecord> msgRuleList) {
        this.msgRuleList = msgRuleList;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
