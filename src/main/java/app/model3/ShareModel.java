/*
 * Holds everything a share action needs: the link and thumbnail, product, group, discussion, quiz,
 * video and contest details, and analytics labels. The constructor fixes the module number and
 * rewrites a community host in the link to the configured parenting base. It then derives two
 * labels from the module number: fromModule, from a static lookup table built on first use and
 * shared by all instances, and shareModuleText, from resolveShareModuleText. The remaining fields
 * are filled through setters afterwards, as the quick-read share flow does. Request parameters are
 * kept as JSON text and converted to and from JSONObject by setParamJson and getParamJson.
 */
package app.model3;

import app.config.ApiEndpoints;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no validation: every setter stores its argument as given, including null,
 * and every getter returns the stored reference. Because the class is Serializable, its instance
 * fields form its serialized state; the static moduleNames table is not part of it, since static
 * fields are never serialized.
 */
public class ShareModel implements Serializable {
    /**
     * Fixed stream version id, so serialized instances stay readable as long as this value is kept
     * when fields change; a different id makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These share texts and identifiers start as empty strings rather than null, so string methods
     * can be called on their getters' results until a setter stores null.
     */
    private String offerTitle = "",shareText="",shareSummary = "",shareHeading = "",shareTag = "",
            prodName = "",prodId = "",shareCode = "",shareSubtitle = "",
            brandName = "",shareLink = "",thumbnailLink = "",fromModule = "";

    /**
     * The only constructor overwrites this -1 with its module argument straight away, and both
     * fromModule and shareModuleText are derived from that value.
     */
    private int shareModule = -1;

    private String extraText = "";

    private String boutiqueName = "";

    private String boutiqueShortDescription = "";

    /**
     * Defaults to "other" rather than empty, so a model that never gets setUtmContent still
     * carries a non-empty value.
     */
    private String utmContent = "other";

    private String eventCategory = "";
    private String eventAction = "";
    private String shareModuleText = "";

    private String imageUri = "";

    /**
     * Request parameters as JSON text; null means none were set, and getParamJson then returns
     * null.
     */
    private String paramForApiRequest = null;

    private String discussionId = "";

    private String groupName = "";

    private String groupCatagoryName = "";

    /**
     * Unlike most neighbouring strings, this field and the quiz, flag, article and event fields
     * below have no initializer, so their getters return null until set.
     */
    private String groupCatagoryId;

    private String groupId = "";

    private String groupPostId = "";

    private String screenName = "";

    private boolean isFromMyBumpie = false;

    private String imageUrl = "";

    private String comment = "";

    private String week = "";

    private boolean isFromDraveRen = false;

    private String discussionName = "";

    private String quizTopic, quizThumbnailLink, quizId, quizResourceText, quizCategory,
            quizName, quizEventName, quizScreenName, quizLabel;

    private int loyaltyCash = 0, totalQuestions = 0, totalAnswers = 0;

    private boolean isCombo = false;

    private String shareFlag;

    private String shareRef = "";

    private String quizAnswerId= "";

    private String articleId;

    private String shareNote="";

    private String jObjMixpanelEvent;

    private String pageId = "";

    private String sharableProductList = "";

    /**
     * Static lookup from module number (Integer key) to the fromModule label, filled once by
     * initModuleNames on first construction and then shared by every instance. It is a raw Map, so
     * values come back as Object and the constructor casts them to String; it is public, so
     * outside code can read or replace it.
     */
    public static Map moduleNames;

    public String getGroupCatagoryName() {
        return groupCatagoryName;
    }

    public void setCombo(boolean combo) {
        isCombo = combo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getGroupPostId() {
        return groupPostId;
    }

    public void setDiscussionName(String discussionName) {
        this.discussionName = discussionName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getJObjMixpanelEvent() {
        return jObjMixpanelEvent;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getMemoryPostId() {
        return memoryPostId;
    }

    public void setFromDraveRen(boolean fromDraveRen) {
        isFromDraveRen = fromDraveRen;
    }

    public String getMemoryPostImageUrl() {
        return memoryPostImageUrl;
    }

    public void setFromModule(String fromModule) {
        this.fromModule = fromModule;
    }

    /**
     * Parses the stored text into a new JSONObject on each call, so edits to the returned object
     * are not kept unless passed back through setParamJson. Returns null both when nothing was set
     * and when the stored text does not parse, and the caller cannot tell the two cases apart.
     */
    public JSONObject getParamJson() {
        JSONObject paramJson=null;
        try {
            if (paramForApiRequest != null) {
                paramJson=new JSONObject(paramForApiRequest);
            }
        } catch (JSONException e) {
            // A parse failure is only printed, leaving paramJson null for the return below.
            e.printStackTrace();
        }
        return paramJson; }

    public String getShareSubtitle() {
        return shareSubtitle;
    }

    public void setFromMyBumpie(boolean fromMyBumpie) {
        isFromMyBumpie = fromMyBumpie;
    }

    public String getMemoryTitle() {
        return memoryTitle;
    }

    public String getProdId() {
        return prodId;
    }

    public void setFromShopping(boolean fromShopping) {
        isFromShopping = fromShopping;
    }

    public String getProdName() {
        return prodName;
    }

    public void setGroupCatagoryName(String groupCatagoryName) {
        this.groupCatagoryName = groupCatagoryName;
    }

    public String getQsnId() {
        return qsnId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getQusTitle() {
        return qusTitle;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setGroupPostId(String groupPostId) {
        this.groupPostId = groupPostId;
    }

    public String getQuizResourceText() {
        return quizResourceText;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getQuizTopic() {
        return quizTopic;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResourceText() {
        return resourceText;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setJObjMixpanelEvent(String jObjMixpanelEvent) {
        this.jObjMixpanelEvent = jObjMixpanelEvent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setMemoryPostId(String memoryPostId) {
        this.memoryPostId = memoryPostId;
    }

    public int getShareModule() {
        return shareModule;
    }

    public void setMemoryPostImageUrl(String memoryPostImageUrl) {
        this.memoryPostImageUrl = memoryPostImageUrl;
    }

    public String getShareModuleText() {
        return shareModuleText;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getAnsUserName() {
        return ansUserName;
    }

    public String getQuizAnswerId() {
        return quizAnswerId;
    }

    /**
     * Stores only paramJson.toString(), so later changes to the passed object do not reach this
     * model; paramJson must be non-null because toString is called on it. Example: an object with
     * key "page" and value 2 is kept as the text {"page":2}.
     */
    public void setParamJson(JSONObject paramJson) {
        paramForApiRequest=paramJson.toString();
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getThumbnailLink() {
        return thumbnailLink;
    }

    public void setShareSubtitle(String shareSubtitle) {
        this.shareSubtitle = shareSubtitle;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getUtmContent() {
        return utmContent;
    }

    public String getShareHeading() {
        return shareHeading;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setMemoryTitle(String memoryTitle) {
        this.memoryTitle = memoryTitle;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public String getQuizLabel() {
        return quizLabel;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getShareTag() {
        return shareTag;
    }

    public String getVideoUniqueId() {
        return videoUniqueId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getShareNote() {
        return shareNote;
    }

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getWeek() {
        return week;
    }

    public String getShareRef() {
        return shareRef;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getComment() {
        return comment;
    }

    public boolean isCombo() {
        return isCombo;
    }

    /**
     * Maps the module number to a share label by fixed comparisons. Numbers other than 1 to 8, 21
     * and 33 leave shareModuleText as it was, which is "" straight after construction. Example:
     * module 33 gives "quiz", while module 22, which the quick-read share flow passes, keeps "".
     * It is public, so calling it again recomputes the label from the current shareModule.
     */
    public void resolveShareModuleText(){
        if (shareModule == 1){
            shareModuleText = "app_share";
        } else if (shareModule == 2){
            shareModuleText = "cpid_coupon";
        } else if (shareModule == 3){
            shareModuleText = "product";
        } else if(shareModule == 4){
            shareModuleText = "premium_banner";
        } else if(shareModule == 5){
            shareModuleText = "boutique_product_listing_banner";
        } else if(shareModule == 6){
            shareModuleText = "boutique_shop_by_product_listing_banner";
        } else if(shareModule == 7){
            shareModuleText = "memory";
        } else if(shareModule == 8){
            shareModuleText = "feed_article";
        } else if(shareModule == 21){
            shareModuleText = "baby_allator_tool";
        } else if(shareModule == 33){
            shareModuleText = "quiz";
        }
    }

    public String getCommentId() {
        return commentId;
    }

    public boolean isCustomVideo() {
        return isCustomVideo;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getContestId() {
        return contestId;
    }

    public boolean isDiscussionComment() {
        return isDiscussionComment;
    }

    public void setQuizAnswerId(String quizAnswerId) {
        this.quizAnswerId = quizAnswerId;
    }

    public String getContestTitle() {
        return contestTitle;
    }

    public boolean isFromDraveRen() {
        return isFromDraveRen;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public boolean isFromMyBumpie() {
        return isFromMyBumpie;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public String getDiscussionName() {
        return discussionName;
    }

    public boolean isFromShopping() {
        return isFromShopping;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDiscussionTopic() {
        return discussionTopic;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setShareHeading(String shareHeading) {
        this.shareHeading = shareHeading;
    }

    public void setQuizLabel(String quizLabel) {
        this.quizLabel = quizLabel;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }

    public String getExpertise() {
        return expertise;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setShareTag(String shareTag) {
        this.shareTag = shareTag;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setShareNote(String shareNote) {
        this.shareNote = shareNote;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSharableProductList(String sharableProductList) {
        this.sharableProductList = sharableProductList;
    }

    public void setBoutiqueName(String boutiqueName) {
        this.boutiqueName = boutiqueName;
    }

    public String getFromModule() {
        return fromModule;
    }

    public void setBoutiqueShortDescription(String boutiqueShortDescription) {
        this.boutiqueShortDescription = boutiqueShortDescription;
    }

    public String getGroupCatagoryId() {
        return groupCatagoryId;
    }

    /**
     * From here on, fields have no initializer except ansUserName and memoryTitle, so most of
     * their getters return null, zero or false until a setter runs.
     */
    private String feedUrl;

    private String discussionTopic;

    private String resourceText;

    private String commentId;

    private boolean isDiscussionComment;

    private int answerCount;
    /**
     * Only ansUserName gets the empty-string initializer; questionText in the same declaration
     * starts as null.
     */
    private String questionText,ansUserName = "";

    private String expertise;
    private String qusTitle;
    private String qsnId;
    private String articleUrl;

    private String videoId;
    private String videoTitle;
    private String videoUniqueId;
    private boolean isCustomVideo;

    private boolean isFromShopping;
    private boolean isFromCommon;

    private String contestId;
    private String contestTitle;

    /**
     * These two are public as well as exposed through getters and setters, so they can be changed
     * without going through the accessors.
     */
    public String memoryPostId,memoryPostImageUrl;

    private String memoryTitle= "";

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setShareRef(String shareRef) {
        this.shareRef = shareRef;
    }


    /**
     * Builds a one-line dump of most fields for logs; string values are wrapped in single quotes
     * as they are, and null fields print as null. Some fields, among them the share summary,
     * heading, tag, code, subtitle, flag, ref and note, are not included and must be read through
     * their getters.
     */
    @Override
    public String toString() {
        return "ShareModel{" +
                "offerTitle='" + offerTitle + '\'' +
                ", sharetext='" + shareText + '\'' +
                ", prodName='" + prodName + '\'' +
                ", prodId='" + prodId + '\'' +
                ", articleId='" + articleId + '\'' +
                ", brandName='" + brandName + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", thumbnailLink='" + thumbnailLink + '\'' +
                ", fromModule='" + fromModule + '\'' +
                ", shareModule=" + shareModule +
                ", extraText='" + extraText + '\'' +
                ", boutiqueName='" + boutiqueName + '\'' +
                ", boutiqueShortDescription='" + boutiqueShortDescription + '\'' +
                ", utmContent='" + utmContent + '\'' +
                ", eventCategory='" + eventCategory + '\'' +
                ", eventAction='" + eventAction + '\'' +
                ", shareModuleText='" + shareModuleText + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", paramForApiRequest='" + paramForApiRequest + '\'' +
                ", discussionId='" + discussionId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupCatagoryName='" + groupCatagoryName + '\'' +
                ", groupCatagoryId='" + groupCatagoryId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupPostId='" + groupPostId + '\'' +
                ", screenName='" + screenName + '\'' +
                ", isFromMyBumpie=" + isFromMyBumpie +
                ", imageUrl='" + imageUrl + '\'' +
                ", comment='" + comment + '\'' +
                ", week='" + week + '\'' +
                ", isFromDraveRen=" + isFromDraveRen +
                ", discussionName='" + discussionName + '\'' +
                ", quizTpoic='" + quizTopic + '\'' +
                ", quizThumbnialLink='" + quizThumbnailLink + '\'' +
                ", quizId='" + quizId + '\'' +
                ", quizResourceText='" + quizResourceText + '\'' +
                ", quizCategory='" + quizCategory + '\'' +
                ", quizName='" + quizName + '\'' +
                ", quizEventName='" + quizEventName + '\'' +
                ", quizScreenName='" + quizScreenName + '\'' +
                ", lolaylityCash=" + loyaltyCash +
                ", totalQuestions=" + totalQuestions +
                ", toatlAns=" + totalAnswers +
                ", isCombo=" + isCombo +
                ", feedUrl='" + feedUrl + '\'' +
                ", discussionTopic='" + discussionTopic + '\'' +
                ", resourceText='" + resourceText + '\'' +
                ", commentId='" + commentId + '\'' +
                ", isDiscussionComment=" + isDiscussionComment +
                ", answerCount=" + answerCount +
                ", questionText='" + questionText + '\'' +
                ", ansUserName='" + ansUserName + '\'' +
                ", expertise='" + expertise + '\'' +
                ", qusTitle='" + qusTitle + '\'' +
                ", qsnId='" + qsnId + '\'' +
                ", articleUrl='" + articleUrl + '\'' +
                ", vedioId='" + videoId + '\'' +
                ", vedioTitle='" + videoTitle + '\'' +
                ", videoUniqueId='" + videoUniqueId + '\'' +
                ", isCustomVideo=" + isCustomVideo +
                ", isFromShopping=" + isFromShopping +
                ", isFromCommon=" + isFromCommon +
                ", contestId='" + contestId + '\'' +
                ", contestTitle='" + contestTitle + '\'' +
                ", jObjMixpanelEvent='" + jObjMixpanelEvent + '\'' +
                ", memoryPostId='" + memoryPostId + '\'' +
                ", memoryPostImageUrl='" + memoryPostImageUrl + '\'' +
                '}';
    }



    public ShareModel(int module_pos, String link, String tlnurl){
        // The table must exist before the lookup below, so it is built first; later constructions
        // find it already filled and skip the work.
        initModuleNames();
        shareModule = module_pos;

        // rewrite the community host to the configured base url
        if(link.contains("http://community.example")){
            // replace swaps every occurrence of the plain-http host, not only the leading one.
            link = link.replace("http://community.example", ApiEndpoints.getInstance().activeParentingBase());
        }else if(link.contains("https://community.example")){
            link = link.replace("https://community.example", ApiEndpoints.getInstance().activeParentingBase());
        }

        shareLink = link;
        thumbnailLink = tlnurl;
        // moduleNames is public and static, so this guards against it having been set to null
        // elsewhere; fromModule then keeps its empty default.
        if (moduleNames != null) {
            // module_pos is boxed to Integer to match the table's keys. Any number without an
            // entry, such as 99, falls back to "parenting_others", the same label that 12 maps to
            // explicitly.
            fromModule = (String) moduleNames.getOrDefault(module_pos, "parenting_others");
        }
        // Must run after shareModule is assigned, since the label is derived from it.
        resolveShareModuleText();
    }


    /**
     * The null check makes repeat calls do nothing. Several numbers share a label: 13 and 24 both
     * give "parenting_discussion", and 9 and 32 both give "parenting_video".
     */
    private void initModuleNames() {
        if (moduleNames == null) {
            moduleNames = new HashMap<Integer, String>();
            moduleNames.put(18,"parenting_diet_exp_mom");
            moduleNames.put(15,"parenting_diet_plan");
            moduleNames.put(7,"parenting_memory");
            moduleNames.put(9,"parenting_video");
            moduleNames.put(10,"parenting_babyname");
            moduleNames.put(11,"parenting_name_c");
            moduleNames.put(12,"parenting_others");
            moduleNames.put(13,"parenting_discussion");
            moduleNames.put(14,"parenting_fetus_movement");
            moduleNames.put(17,"parenting_feeding");
            moduleNames.put(19,"parenting_group");
            moduleNames.put(22,"parenting_read");
            moduleNames.put(33,"parenting_quiz_share");

            moduleNames.put(23,"parenting_pregnancy_guide");
            moduleNames.put(24,"parenting_discussion");
            moduleNames.put(32,"parenting_video");
            moduleNames.put(34,"parenting_contest");
            moduleNames.put(35,"parenting_development");
            moduleNames.put(36,"parenting_guide");
            moduleNames.put(37,"parenting_babysize");
        }
    }
}
