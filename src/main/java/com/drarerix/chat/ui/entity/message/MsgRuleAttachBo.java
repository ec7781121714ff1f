package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;

/**
 * An attachment of a chat rule. Nothing reads its content, so it carries no fields; unknown keys
 * are skipped when parsing.
 */
public class MsgRuleAttachBo implements Serializable {
}
