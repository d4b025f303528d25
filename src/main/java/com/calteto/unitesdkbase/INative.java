/*
 * Contract for three game-progress events: role creation, entering the game, level-up.
 */
package com.calteto.unitesdkbase;

public interface INative {
    /**
     * 创建角色
     */
    void createRole();

    /**
     * 进入游戏
     */
    void enterGame();

    /**
     * 角色升级
     */
    void playerLevelUp();
}
