package co.taldevex.mvp.interactor;

import co.taldevex.mvp.interactor.impl.ILoadImage;
import co.taldevex.mvp.presenter.impl.ILoadImageListener;
import co.taldevex.pluginbasesetting.Constants;

//加载本地图片
public class LoadImage implements ILoadImage {
    private int mPosition;
    private String mImageName;
    private ILoadImageListener mListener;
    private int mTotalImageNum;
    private int mLoadSuccessImageNum = 0;
    private int mLoadErrorImageNum = 0;
    private boolean mLoadSuccessDone = false;
    private String tag;

    /**
     * Request state is kept in fields, and the counters persist across calls, so one instance
     * tallies a whole batch of totalImageNum images, then the next batch.
     */
    @Override
    public void loadImage(ILoadImageListener listener, String imageName, int position,
                          int totalImageNum, String tag) {
        this.mPosition = position;
        this.mImageName = imageName;
        this.mListener = listener;
        this.mTotalImageNum = totalImageNum;
        this.tag = tag;
        // Both counters are zero only at a batch's first image.
        if (mLoadSuccessImageNum + mLoadErrorImageNum == 0) {
            mLoadSuccessDone = false;
        }

        if (isImageInLocal()) {
            countImage();
        } else {
            startLoadImage();
        }
    }

    /**
     * An image missing from the image folder is an error; the batch ends once every image is counted.
     */
    private void startLoadImage() {
        mLoadErrorImageNum++;
        mListener.onError(mImageName, mPosition, "图片不存在");
        endBatchWithErrors();
    }

    /**
     * Each local hit raises the success count; with totalImageNum 3, the third hit fires
     * loadImageSuccessDone and sets mLoadSuccessDone.
     */
    private void countImage() {
        mLoadSuccessImageNum++;
        mListener.onSuccess(mPosition, mImageName);
        if (mLoadSuccessImageNum == mTotalImageNum) {
            mLoadSuccessDone = true;
            // Cleared before notifying, so the next batch starts counting from zero.
            mLoadSuccessImageNum = 0;
            mListener.loadImageSuccessDone();
        } else {
            endBatchWithErrors();
        }
    }

    /**
     * Once every image of the batch is counted and not all were found, the batch ends as an error.
     */
    private void endBatchWithErrors() {
        if (mLoadSuccessImageNum + mLoadErrorImageNum == mTotalImageNum && !mLoadSuccessDone) {
            // Counters are cleared before notifying, so the next batch starts counting from zero.
            mLoadErrorImageNum = 0;
            mLoadSuccessImageNum = 0;
            mListener.loadImageErrorDone();

        }
    }

    private boolean isImageInLocal() {
        // The local path is the image download directory followed directly by the image name.
        return new java.io.File(Constants.DOWN_LOAD_BASE_PATH_IMAGE + mImageName).exists();
    }
}
