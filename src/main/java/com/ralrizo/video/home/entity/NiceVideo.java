/*
 * Holds one feed entry (a video, picture or text post) together with display, selection and
 * playback flags, and is itself a holder model so it can sit directly in a recycler list. Counts
 * arrive as numeric strings, and getters and mutators parse them to format or adjust them. Static
 * helpers format counts, turn picture references into loadable URLs, and join creator or video ids
 * into comma lists. transformImageInfos must run after the nine contentpic/picwidth/picheight
 * slots are filled, because it builds imageInfos and imagesStrLists from them. Equality combines
 * the holder model's equality with vid.
 */
package com.ralrizo.video.home.entity;

import android.text.TextUtils;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.home.view.ImageInfo;
import com.ralrizo.video.home.view.VideoInfo;
import com.ralrizo.video.video.entity.Comment;
import com.ralrizo.video.video.entity.CommentEntity;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.NewComments;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Serializable lets a whole entry be passed around, so every non-transient field type held here
 * must be serializable as well.
 */
public class NiceVideo extends InKeHolderModel implements Serializable, Cloneable {

    public boolean isFristItem;
    public int lastPosition;

    public void setFristItem(boolean fristItem) {
        isFristItem = fristItem;
    }

    public boolean isFristItem() {
        return isFristItem;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * Feed type codes that getNiceVideoContentType returns and that NiceVideoList.transform hands
     * to InKeHolderModel as the feed type; the numbers match FeedBaseType and FeedSpecialType.
     */
    public static final int FEED_TEXT_TYPE = 0;//文本
    public static final int FEED_VIDEO_TYPE = 1;//视频
    public static final int FEED_PICTURE_TYPE = 2;//图片
    public static final int FEED_AD_TYPE = 4;//广告
    public static final int FEED_BANNER_TYPE = 3;//banner
    public static final int FEED_BEST_COMMENT_TYPE = 5;//精彩评论
    private static final String TAG = NiceVideo.class.getSimpleName();
    private String vid;
    private String crtuid;
    private String title;
    private String pic;
    private long pubtime;
    private String pubtype;
    private String playcnt;
    private String likecnt;
    private String dislikecnt;
    private String collectcnt;
    private String sharecnt;
    private String commentcnt;
    private String url;
    private int status;
    private String mimetype;
    private String ratio;
    private String digest;
    private String authorNick;
    private String dtype;
    private String authorPortrait;
    private String fromPage;
    private String length;
    private String size;
    private String width;
    private String height;
    private String timestamp;
    private boolean thumbup = false;

    // =============【频道相关】==============
    private TabInfo.TabInfoItem channel;

    /**
     * A null or empty fromPage is replaced by an empty string and stored, so callers never get
     * null.
     */
    public String getFromPage() {
        if (TextUtils.isEmpty(fromPage))
            fromPage = "";
        return fromPage;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    // =============【频道相关】==============

    // =============【用户ID或视频ID】=========
    public static final int TYPE_USER = 0;
    public static final int TYPE_VID = 1;
    // =============【用户ID或视频ID】=========

    public static class FeedBaseType {
        public static final int TEXT = 0;
        public static final int AD = 4;
    }

    /**
     * Same numbers as FEED_PICTURE_TYPE, FEED_BANNER_TYPE and FEED_BEST_COMMENT_TYPE.
     */
    public static class FeedSpecialType {
        public static final int PICTURE = 2;
        public static final int BANNER = 3;
        public static final int BEST_COMMENT = 5;
    }

    /**
     * Values of contenttype; getNiceVideoContentType and the isXxxPage checks compare them
     * case-sensitively, while NiceVideoList.transformImageInfos ignores case.
     */
    public static class ContentType {
        public static final String VIDEO = "vdo";
        public static final String PICTURE = "pic";
        public static final String TEXT = "txt";
        public static final String COMMENT = "comment";
    }

    private boolean isSelected = false;// 是否选择
    private boolean isCheckBoxShowing = false;// checkBox 是否显示 编辑状态

    public String getAuthorNick() {
        return authorNick;
    }

    public void setAuthorNick(String alias) {
        this.authorNick = alias;
    }

    public String getAuthorPortrait() {
        return authorPortrait;
    }

    public void setAuthorPortrait(String avatar) {
        this.authorPortrait = avatar;
    }

    public void setThumbup(boolean thumbup) {
        this.thumbup = thumbup;
    }

    public boolean getThumbup() {
        return thumbup;
    }

    public String clevel1;
    public String contenttype;
    public String contenttxt;
    public String text;
    public String rfreason;
    public String risk;
    public int vtype;
    /**
     * First of nine fixed picture slots, each a URL with its width and height; transformImageInfos
     * turns the non-empty ones into imageInfos and imagesStrLists.
     */
    public String contentpic1;
    public int picwidth1;
    public int picheight1;
    public String contentpic2;
    public int picwidth2;
    public int picheight2;
    public String contentpic3;
    public int picwidth3;
    public int picheight3;
    public String contentpic4;
    public int picwidth4;
    public int picheight4;
    public String contentpic5;
    public int picwidth5;
    public int picheight5;
    public String contentpic6;
    public int picwidth6;
    public int picheight6;
    public String contentpic7;
    public int picwidth7;
    public int picheight7;
    public String contentpic8;
    public int picwidth8;
    public int picheight8;
    public String contentpic9;
    public int picwidth9;
    public int picheight9;
    public String grading;
    public Commenter commenter;
    public VideoInfo videoInfo;
    public int coverStyle;
    public int showPosition = -1;
    public String deledanmucid = "";//删除时，弹幕ID记录
    public String contentstyle;
    public String contentvid;
    public String contentview;
    public String contentpiccnt;
    public boolean isRelativedVideo;//视频推荐列表
    public String relativedVid;//视频推荐列表相关的视频ID
    public boolean isPrepared;//判断视频是否准备好了
    public boolean isPaused;
    public String plfrom;
    public String originPlayUrl;
    public String realPlayUrl;
    private boolean isLooping;//是否循环播放

    /**
     * Both lists stay null until transformImageInfos fills them from the contentpic slots.
     */
    public List<String> imagesStrLists;
    public List<ImageInfo> imageInfos;

    public List<Comment> commentlists;

    // 最新评论列表
    public NewComments newComments;

    public List<CommentEntity> commentlist;
    public int mediaStatus = 1;//媒体状态

    public NiceVideo(int feedType, Object feedObject) {
        super(feedType, feedObject);
    }

    public NiceVideo(Object object) {
        super(object);
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    /**
     * A null plfrom becomes an empty string and is stored; unlike getFromPage, an empty string is
     * simply returned.
     */
    public String getPlfrom() {
        if (plfrom == null) {
            plfrom = new String("");
        }
        return plfrom;
    }

    public boolean isFromAuthorPage() {
        return isFromAuthorPage;
    }

    public void setFromAuthorPage(boolean fromAuthorPage) {
        isFromAuthorPage = fromAuthorPage;
    }

    private boolean isFromAuthorPage = false;//是否是来自作者主页的视频列表

    public boolean isRelativedVideo() {
        return isRelativedVideo;
    }

    public void setRelativedVideo(boolean relativedVideo) {
        isRelativedVideo = relativedVideo;
    }

    public void setRelativedVid(String relativedVid) {
        this.relativedVid = relativedVid;
    }

    public String getRelativedVid() {
        return relativedVid;
    }

    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setChannel(TabInfo.TabInfoItem tabInfoItem) {
        channel = tabInfoItem;
    }

    public TabInfo.TabInfoItem getChannel() {
        return channel;
    }

    public boolean hasChannel() {
        return channel != null;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    private NiceVideo original;

    public void setOriginal(NiceVideo original) {
        this.original = original;
    }

    public NiceVideo getOriginal() {
        return original;
    }

    /**
     * True once an original entry has been attached with setOriginal; no other state is consulted.
     */
    public boolean isUsedInAuthorCommentPage() {
        return original != null;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * A null length reads as "0" without being stored; an empty string is returned unchanged.
     */
    public String getLength() {
        return length == null ? "0" : length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String avType) {
        this.mimetype = avType;
    }

    /**
     * Runs pic through getPicStr, so null or empty gives an empty string and a bare path gets a
     * scheme prefix.
     */
    public String getPic() {
        return getPicStr(pic);
    }

    public String getCrtuid() {
        return crtuid;
    }

    public void setCrtuid(String crtuid) {
        this.crtuid = crtuid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getPubtime() {
        return pubtime;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public String getPubtype() {
        return pubtype;
    }

    public void setPubtype(String pubtype) {
        this.pubtype = pubtype;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int device) {
        this.status = device;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Built from text, not from the title field: null or empty text gives an empty string.
     */
    public String getTitle() {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Empty gives "0"; values above 10000 are divided by 10000 with integer truncation and
     * suffixed, so "25000" gives "2万" and "19999" gives "1万", while "10000" stays "10000". A
     * non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    public String getPlaycnt() {
        if (TextUtils.isEmpty(playcnt)) {
            return "0";
        }
        Long longCount = Long.valueOf(playcnt);
        if (longCount > 10000) {
            return Long.toString(longCount / 10000) + "万";
        }
        return playcnt;
    }

    public void setPlaycnt(String playcnt) {
        this.playcnt = playcnt;
    }

    public String getLikecnt() {
        return likecnt;
    }

    /**
     * Treats an empty count as zero and adds one, parsing as a long: null gives "1" and "41" gives
     * "42".
     */
    public void addLikecnt() {
        String likecnt = getLikecnt();

        if (TextUtils.isEmpty(likecnt) || likecnt.equals("0")) {
            likecnt = "0";
        }
        Long count = Long.valueOf(likecnt);
        count++;
        likecnt = count.toString();

        setLikecnt(likecnt);
    }

    /**
     * Parses as an Integer and floors at zero: "3" becomes "2", "0" stays "0", and an empty count
     * ends up as "0".
     */
    public void subLikecnt() {
        String likecnt = getLikecnt();

        if (TextUtils.isEmpty(likecnt)) {
            likecnt = "0";
        }
        Integer count = Integer.valueOf(likecnt);
        count = Math.max(--count, 0);
        likecnt = count.toString();

        setLikecnt(likecnt);
    }

    public void setLikecnt(String likecnt) {
        this.likecnt = likecnt;
    }

    public String getDislikecnt() {
        return dislikecnt;
    }

    public void setDislikecnt(String dislikecnt) {
        this.dislikecnt = dislikecnt;
    }

    public String getCollectcnt() {
        return collectcnt;
    }

    public void setCollectcnt(String collectcnt) {
        this.collectcnt = collectcnt;
    }

    public String getSharecnt() {
        return sharecnt;
    }

    public void setSharecnt(String sharecnt) {
        this.sharecnt = sharecnt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCheckBoxShowing() {
        return isCheckBoxShowing;
    }

    public void setCheckBoxShowing(boolean isCheckBoxShowing) {
        this.isCheckBoxShowing = isCheckBoxShowing;
    }

    public String getCommentcnt() {
        return commentcnt;
    }

    /**
     * Changes the count only when it is non-empty, so an empty count stays empty rather than
     * becoming "0"; the result is floored at zero, so "0" stays "0".
     */
    public void subtractOneCommentcnt() {
        if (!TextUtils.isEmpty(commentcnt)) {
            Long count = Long.valueOf(commentcnt);
            count--;
            if (count < 0) {
                count = Long.valueOf(0);
            }
            commentcnt = count.toString();
            setCommentcnt(commentcnt);
        }
    }

    /**
     * Like subtractOneCommentcnt, it leaves an empty count untouched: "5" becomes "6", but null
     * stays null.
     */
    public void addOneCommentcnt() {
        if (!TextUtils.isEmpty(commentcnt)) {
            Long count = Long.valueOf(commentcnt);
            count++;
            commentcnt = count.toString();
            setCommentcnt(commentcnt);
        }
    }

    public void setCommentcnt(String commentcnt) {
        this.commentcnt = commentcnt;
    }

    /**
     * Two entries are equal only when the holder model's equality holds and their vid values
     * match, with two null vids counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NiceVideo)) return false;
        if (!super.equals(o)) return false;

        NiceVideo that = (NiceVideo) o;

        return vid != null ? vid.equals(that.vid) : that.vid == null;

    }

    /**
     * Mixes in vid the same way equals compares it, which keeps hashCode consistent with equals in
     * hash-based collections.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (vid != null ? vid.hashCode() : 0);
        return result;
    }

    /**
     * Values above 10000 are shown in tens of thousands with one decimal: "12345" gives 1.2345,
     * formatted as "1.2w". Values of 10000 or less are returned unchanged. Locale.US keeps the
     * decimal separator a dot, which the lastIndexOf(".") cut relies on.
     */
    public static String getWstr(String str) {
        Long count = 0L;
        String playcnt = null;

        // Empty input returns "0" early; parsing happens outside the try, so a non-numeric string
        // throws to the caller instead of being caught.
        if (!TextUtils.isEmpty(str)) {
            count = Long.valueOf(str);
        } else {
            return "0";
        }

        try {
            if (count > 10000) {
                Float countFloat = count / new Float(10000);
                playcnt = String.format(Locale.US, "%1.1f", countFloat);
                // With one fixed decimal, a trailing 0 means a zero fraction, which is cut along
                // with the dot: "20000" gives "2.0" and then "2w", while "10.5" is kept as is.
                if (playcnt.endsWith("0")) {
                    playcnt = playcnt.substring(0, playcnt.lastIndexOf("."));
                }
                playcnt += "w";
            } else {
                playcnt = str;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return playcnt;
    }

    public static String getPicStr(String picStr) {
        if (TextUtils.isEmpty(picStr)) {
            return "";
        } else {
            if (picStr.startsWith("http") || picStr.startsWith("https")) {
                return picStr;
            } else {
                if (picStr.contains("emulated") || picStr.contains("storage")) {
                    return "file://" + picStr;
                } else {
                    return "http://" + picStr;
                }
            }
        }
    }

    /**
     * Copies the items through a HashSet to drop duplicates by the holder model's equals and
     * hashCode, so the output order follows the set, not the input list. Items whose data isn't a
     * NiceVideo are skipped, and the first flag puts a comma only between values that were
     * actually appended.
     */
    public static String getSplitJointString(List<InKeHolderModel> list, int type) {
        //去除重复datatime
        Set<InKeHolderModel> setList = new HashSet<>();
        List<InKeHolderModel> resultList = new ArrayList<>();

        setList.addAll(list);
        resultList.addAll(setList);

        StringBuffer buffer = new StringBuffer();
        int size = resultList.size();
        boolean first = true;
        for (int i = 0; i < size; i++) {
            if (!(resultList.get(i).getData() instanceof NiceVideo))
                continue;
            NiceVideo video = (NiceVideo) resultList.get(i).getData();
            if (!first) {
                buffer.append(",");
            }
            first = false;

            switch (type) {
                /**
                 * {@link NiceVideo#TYPE_USER }
                 */
                case TYPE_USER:
                    buffer.append(video.getCrtuid());
                    break;
                /**
                 * {@link NiceVideo#TYPE_VID }
                 */
                case TYPE_VID:
                    buffer.append(video.getVid());
                    break;
            }

        }

        return buffer.toString();
    }

    /**
     * Unlike getSplitJointString, this keeps list order, removes no duplicates and has no type
     * check; a comma follows every element but the last. For example, three videos with TYPE_VID
     * give "a,b,c", and a null id is appended by StringBuffer as the text null.
     */
    public static String getNiceVideoSplitJointString(List<NiceVideo> list, int type) {
        StringBuffer buffer = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            NiceVideo video = list.get(i);
            switch (type) {
                /**
                 * {@link NiceVideo#TYPE_USER }
                 */
                case TYPE_USER:
                    buffer.append(video.getCrtuid());
                    break;
                /**
                 * {@link NiceVideo#TYPE_VID }
                 */
                case TYPE_VID:
                    buffer.append(video.getVid());
                    break;
            }

            if (i != size - 1) {
                buffer.append(",");
            }
        }

        return buffer.toString();
    }

    /**
     * "pic" maps to FEED_PICTURE_TYPE and "vdo" to FEED_VIDEO_TYPE; "txt", null, empty or any
     * other value falls back to FEED_TEXT_TYPE. No instance state is read.
     */
    public int getNiceVideoContentType(String contentType) {
        int type = FEED_TEXT_TYPE;
        if (!TextUtils.isEmpty(contentType)) {
            switch (contentType) {
                case ContentType.PICTURE:
                    type = FEED_PICTURE_TYPE;
                    break;
                case ContentType.VIDEO:
                    type = FEED_VIDEO_TYPE;
                    break;
                case ContentType.TEXT:
                    type = FEED_TEXT_TYPE;
                    break;
            }
        }
        return type;
    }


    /**
     * contenttype must be non-null here and in the two checks below, because equals is called on
     * it directly.
     */
    public boolean isVideoPage() {
        return contenttype.equals(ContentType.VIDEO);
    }

    public boolean isPicPage() {
        return contenttype.equals(ContentType.PICTURE);
    }

    public boolean isTxtPage() {
        return contenttype.equals(ContentType.TEXT);
    }

    //视频信息
    public NiceVideo transformVideoInfos(NiceVideo video) {
        // Fills videoInfo on the argument, not on this, from its raw pic and vid (not getPic); a
        // null argument is ignored, and this is returned either way.
        if (video != null) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPic(video.pic);
            videoInfo.setVid(video.vid);

            video.videoInfo = videoInfo;
        }
        return this;
    }

    //图片信息
    public NiceVideo transformImageInfos(NiceVideo video) {
        // Walks slots 1 to 9 in order on the argument and skips empty URLs, so positions are
        // compacted: with only contentpic2 and contentpic5 set, they land at indices 0 and 1.
        // Thumbnail and big image share one URL, and the view size comes from that slot's width
        // and height. Each call replaces both lists, so repeated calls don't duplicate entries.
        if (video != null) {
            List<ImageInfo> infos = new ArrayList<>();
            List<String> imagesStrLists = new ArrayList<>();
            //url不为空才添加
            if (!TextUtils.isEmpty(video.contentpic1)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic1);
                imageInfo.setBigImageUrl(video.contentpic1);
                imageInfo.imageViewWidth = video.picwidth1;
                imageInfo.imageViewHeight = video.picheight1;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic1);
            }
            if (!TextUtils.isEmpty(video.contentpic2)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic2);
                imageInfo.setBigImageUrl(video.contentpic2);
                imageInfo.imageViewWidth = video.picwidth2;
                imageInfo.imageViewHeight = video.picheight2;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic2);
            }
            if (!TextUtils.isEmpty(video.contentpic3)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic3);
                imageInfo.setBigImageUrl(video.contentpic3);
                imageInfo.imageViewWidth = video.picwidth3;
                imageInfo.imageViewHeight = video.picheight3;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic3);
            }
            if (!TextUtils.isEmpty(video.contentpic4)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic4);
                imageInfo.setBigImageUrl(video.contentpic4);
                imageInfo.imageViewWidth = video.picwidth4;
                imageInfo.imageViewHeight = video.picheight4;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic4);
            }
            if (!TextUtils.isEmpty(video.contentpic5)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic5);
                imageInfo.setBigImageUrl(video.contentpic5);
                imageInfo.imageViewWidth = video.picwidth5;
                imageInfo.imageViewHeight = video.picheight5;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic5);
            }
            if (!TextUtils.isEmpty(video.contentpic6)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic6);
                imageInfo.setBigImageUrl(video.contentpic6);
                imageInfo.imageViewWidth = video.picwidth6;
                imageInfo.imageViewHeight = video.picheight6;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic6);
            }
            if (!TextUtils.isEmpty(video.contentpic7)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic7);
                imageInfo.setBigImageUrl(video.contentpic7);
                imageInfo.imageViewWidth = video.picwidth7;
                imageInfo.imageViewHeight = video.picheight7;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic7);
            }
            if (!TextUtils.isEmpty(video.contentpic8)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic8);
                imageInfo.setBigImageUrl(video.contentpic8);
                imageInfo.imageViewWidth = video.picwidth8;
                imageInfo.imageViewHeight = video.picheight8;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic8);
            }
            if (!TextUtils.isEmpty(video.contentpic9)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(video.contentpic9);
                imageInfo.setBigImageUrl(video.contentpic9);
                imageInfo.imageViewWidth = video.picwidth9;
                imageInfo.imageViewHeight = video.picheight9;
                infos.add(imageInfo);

                imagesStrLists.add(video.contentpic9);
            }
            video.imageInfos = infos;
            video.imagesStrLists = imagesStrLists;
        }
        return this;
    }

}
