package com.drarerix.chat.ui.entity;

/**
 * Event "location done, go on with the login".
 */
public class JumpEntity {
    private final boolean jump;

    public JumpEntity(boolean jump) {
        this.jump = jump;
    }

    public boolean isJump() { return jump; }
}
