/*
 * Runnable that hides the recommend block's progress indicator and, when a message was supplied,
 * shows it in an alert with a fixed title and button.
 */
package cn.galvizo.ui;

final class RecommendMessageTask implements Runnable {
    final CBlockRecommend recommend;
    private final String message;

    RecommendMessageTask(CBlockRecommend recommendBlock, String msg) {
        this.recommend = recommendBlock;
        this.message = msg;
    }

    @Override
    public final void run() {
        this.recommend.hideProgress(false);
        if (this.message != null) {
            this.recommend.showAlertWithTitle("温馨提示", this.message, "确定");
        }
    }
}
