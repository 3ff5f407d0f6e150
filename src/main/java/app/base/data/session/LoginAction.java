package app.base.data.session;

/**
 * @description 登录完成后的动作
 */
public interface LoginAction {
    /** 执行的动作 */
    void run();
}
