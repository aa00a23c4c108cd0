package co.taldevex.mvp.interactor.impl;

import co.taldevex.mvp.presenter.impl.ILoadImageListener;

/**
 * Interactor contract; imageName and position are echoed back in the callbacks to identify the
 * image.
 */
public interface ILoadImage {
    /**
     * 加载图片
     *  @param listener   结果回调界面
     * @param imageName 所需图片名
     * @param position  所需图片在数组位置
     * @param totalImageNum 所有已缓存图片的总数目
     * @param tag 请求的tag
     */
    void loadImage(ILoadImageListener listener, String imageName, int position, int totalImageNum, String tag);
}
