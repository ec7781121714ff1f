/*
 * One answer option inside a MsgRule: the option text, its attachments, a delay and the MsgRule
 * objects that follow when this option is chosen. All members are plain field accessors with no
 * checks.
 */
package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;
import java.util.List;

public class MsgRuleAnswerBo implements Serializable {
    private String option;

    private List<MsgRuleAttachBo> attach;

    private Integer delay;

    /**
     * Holds MsgRule objects, which can carry answers of their own, so the data alone sets how deep
     * the nesting goes.
     */
    private List<MsgRule> msgRuleList;

    public List<MsgRuleAttachBo> getAttach() {
        return attach;
    }

    public Integer getDelay() {
        return delay;
    }

    public List<MsgRule> getMsgRuleList() {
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

    public void setMsgRuleList(List<MsgRule> msgRuleList) {
        this.msgRuleList = msgRuleList;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
