/*
 * Forwards image-load requests to a LoadImage that it owns and relays each listener callback
 * unchanged to the view. The single LoadImage lives as long as the presenter, and its batch
 * counters carry across calls. So every image of one batch must go through the same presenter for
 * the batch-done callbacks to fire.
 */
package co.taldevex.mvp.presenter;

import co.taldevex.mvp.impl.ILoadImageView;
import co.taldevex.mvp.interactor.LoadImage;
import co.taldevex.mvp.presenter.impl.ILoadImageListener;

public class LoadImagePresenter implements ILoadImageListener {
    private ILoadImageView mIView;
    private LoadImage mLoadImage;

    public LoadImagePresenter(ILoadImageView view) {
        mIView = view;
        mLoadImage = new LoadImage();
    }

    public void loadImage(String imageName, int position, int totalImageNum, String tag) {
        mLoadImage.loadImage(this, imageName, position, totalImageNum, tag);
    }

    @Override//有错误,返回
    public void onError(String imageName, int position, String msg) {
        mIView.showErrorMsg(imageName, position, msg);
    }

    @Override
    public void loadImageErrorDone() {
        mIView.loadImageErrorDone();
    }

    @Override
    public void loadImageSuccessDone() {
        mIView.loadImageSuccessDone();
    }

    @Override
    public void onSuccess(int position, String imageName) {
        mIView.showSuccess(position, imageName);
    }
}
