/*
 * Singleton entry point that pulls evaluation comments from the server into the local message
 * store. Each overridden service call is forwarded to a freshly built PttServiceClient. sync()
 * reads the last stored sync time from PttMessageRepository and fetches comment batches since that
 * time. It then merges their additions, deletions and newest timestamp, writes them through one
 * repository call, and reports the outcome as a SyncResult.
 */
package com.uu.engine.user.evaluation;

import com.uu.engine.user.evaluation.db.PttMessageRepository;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 评价同步
 *
 */
public final class EvaluationSync extends PttServiceClient {

    /**
     * Built eagerly when the class loads, so getInstance always returns this same object.
     */
    private static EvaluationSync instance = new EvaluationSync();

    /**
     * 单例模式
     *
     * @return 单例
     */
    public static EvaluationSync getInstance() {
        return instance;
    }

    /**
     * 构造函数
     */
    private EvaluationSync() {
    }

    //以下方法均委托给新建的服务客户端实例
    @Override
    public final PayOrder getPayOrder(int type, String id) {
        return new PttServiceClient().getPayOrder(type, id);
    }

    @Override
    public final EvaluationItem getTelStatus(double x, double y) {
        return new PttServiceClient().getTelStatus(x, y);
    }

    @Override
    public final ArrayList getCommentsSince(double lastTime) {
        return new PttServiceClient().getCommentsSince(lastTime);
    }

    @Override
    public final boolean isMessageMissing(long uid) {
        return new PttServiceClient().isMessageMissing(uid);
    }

    @Override
    public final boolean gradeComment(long uid, int status, String content) {
        return new PttServiceClient().gradeComment(uid, status, content);
    }

    @Override
    public final GoodsListResponse getGoodsList() {
        return new PttServiceClient().getGoodsList();
    }

    @Override
    public final ServerMessage getPrepayInfo(int type, String id) {
        return new PttServiceClient().getPrepayInfo(type, id);
    }

    @Override
    public final boolean hasMissingMessageId() {
        return new PttServiceClient().hasMissingMessageId();
    }

    /**
     * Synchronized on the singleton, so two syncs cannot both read the same last time and then
     * write competing results.
     */
    public final synchronized SyncResult sync() {

        // Stays true when there is nothing to write, so a reachable server with no new data still
        // ends as status 1.
        boolean flag = true;
        // Cleared only when some batch answers 200 or 404; a null or empty list leaves it true and
        // the result is status 2.
        boolean serviceError = true;

        //获得评论最后同步时间
        double lastTime = PttMessageRepository.getInstance().getLastTime();

        //到服务器获得评论列表
        ArrayList<CommentSync> list = getCommentsSince(lastTime);
        ArrayList<Comment> commentList = new ArrayList<Comment>();
        ArrayList<Long> deletedIds = new ArrayList<Long>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatusCode() == HttpURLConnection.HTTP_OK) {
                    serviceError = false;
                    if (list.get(i).getComments() != null && list.get(i).getComments().size() > 0) {
                        commentList.addAll(list.get(i).getComments());
                    }
                    if (list.get(i).getDeletedIds() != null && list.get(i).getDeletedIds().size() > 0) {
                        deletedIds.addAll(list.get(i).getDeletedIds());
                    }
                    // Keeps the largest timestamp among the 200 batches; for example a stored 100
                    // with batches at 120 and 110 ends as 120.
                    lastTime = lastTime < list.get(i).getTimestamp() ? list.get(i).getTimestamp() : lastTime;
                } else if (list.get(i).getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // A 404 counts as a reachable server with nothing new: it clears the error but
                    // adds no comments, deletions or time.
                    serviceError = false;
                }
            }
        }
        int count = 0;
        // The repository is written only when there is something to add or delete, so the last
        // time is not saved otherwise.
        if (commentList.size() > 0 || deletedIds.size() > 0) {
            // Only added or updated comments are counted; deleted ids do not add to the count.
            count = commentList.size();
            //开事务，commentList新增修改、deletedIds删除、lastTime更新，同时执行成功
            flag = PttMessageRepository.getInstance().replaceAll(commentList, deletedIds, lastTime);
        }
        SyncResult result = new SyncResult();
        result.setCount(count);
        // Status 1 when some batch answered and the write succeeded, 2 when no batch answered 200
        // or 404, 3 when the server answered but replaceAll returned false.
        if (!serviceError && flag) {
            result.setStatus(1);
        } else if (serviceError) {
            result.setStatus(2);
        } else {
            result.setStatus(3);
        }
        return result;
    }
}
