package co.taldevex.mvp.presenter.impl;

/**
 * Callbacks from LoadImage: per-image onSuccess or onError, plus the batch-level done signals.
 */
public interface ILoadImageListener {

    /**
     * 加载错误
     *
     */
    void loadImageErrorDone();
    /**
     * 加载成功
     */
    void loadImageSuccessDone();
    /**
     * 失败信息
     * @param msg 失败信息
     */
    void onError(String imageName, int position, String msg);
    /**
     * 加载成功信息
     * @param position 图片层次
     * @param imageName 图片名字
     */
    void onSuccess(int position, String imageName);
}
