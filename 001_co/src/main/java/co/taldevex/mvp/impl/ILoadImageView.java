package co.taldevex.mvp.impl;

/**
 * View side of image loading; receives each image's result, then a final done signal from the
 * presenter.
 */
public interface ILoadImageView {
    /**
     * 加载错误
     */
    void loadImageErrorDone();
    /**
     * 加载成功
     */
    void loadImageSuccessDone();
    /**
     * 显示错误信息
     * @param imageName 图片名
     * @param position 图片位置
     * @param msg 错误信息
     */
    void showErrorMsg(String imageName, int position, String msg);
    /**
     * 显示缓存成功信息
     * @param position 位置
     * @param imageName 图片名
     */
    void showSuccess(int position, String imageName);
}
