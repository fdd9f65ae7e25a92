/*
 * Stand-in for the shop's and the parenting community's web services, which can't be had here. It
 * listens on 127.0.0.1 only and answers the endpoints that the app's start, splash, home and menu
 * call: the configuration, home page and menus from the data files beside it, the community token
 * and the cart from what was sent to it. Runs and tests point the app at it with the setting
 * app.server.url (see README, "Start and use").
 *
 *   java stubs/server/StubServer.java [port] [datadir]
 *
 * port: the argument, else -Dstub.port, else the environment's STUB_PORT, else 8765; 0 takes a free
 * one. datadir: stubs/server/data. The first line printed is "StubServer listening on URL", then one
 * line per request.
 *
 *   any  /a/b/c            data/a.b.c.json (else data/a.b.c.html), with "{root}" replaced by the server's own URL
 *   GET  /images/a/b.png   the image data/images/a/b.png (a product's images/product/ID/WxH/thumb.jpg its thumb.png); /videos/a.mp4 and /growth_chart_image.jpg the same way,
 *                          /dietplanimagepathNmonth.png from data/images/dietplan/
 *   GET  /api/product/fbt?pid=: bought together with the product: those of its category in its other subcategories
 *   GET  /product/ID/sizechart: data/product.ID.sizechart.html, else a table of the product's sizes (one size: a line saying so)
 *   GET  /cdn/deeplink/deeplink.zip: the link converter's script bundle, a zip of data/cdn.deeplink.appjsv.js.json
 *                          as appjsv.js (the page /cdn/deeplink/index.html loads the same script)
 *   GET  /api/boutique/list  the boutiques of data/api.boutique.list.json (their days, SD to ED, moved to the day served), with filters[i][values][j] the brands' ones
 *                          (a boutique offering a product of one of them); /api/boutique/youmaylike those of data/api.boutique.youmaylike.json but the one asked (moid), their days moved so too
 *   POST /getAuthToken     a new community access token, and the community user id of the user signed in: the uID
 *                          of her first token request (her likes, follows and reports are hers)
 *   GET  /api/listing/category, /api/listing/brand, /api/listing/typefilter, /api/listing/productcategory,
 *        /api/boutique/products, /api/premium/products (moid: the products of that offer),
 *        /search/products, /search/products/page, /search/filter, /search/home (suggestions): the products of data/products.json that match the
 *                          query's filters[i][key]/filters[i][values][j] (categories, subcategories, the type filters named by typeFilters[i][name] over a product's types,
 *                          brands, price bands, age in years within a product's ageFrom to ageTo) or SubCatId, BrandId, Price ("[low,high]" ranges) and the words of q,
 *                          within the products of masterBrand (a brand's listing; "0" or none: every brand), sorted by sort[name]=price
 *                          and sort[order] (a search's by SortExpression PriceLowToHigh or PriceHighToLow), paged by page (or PageNo from 1) and size, with the
 *                          category filter of the matches and the brand and price filters of what the other filters let through (named
 *                          by the words of q, or an offer's listing by its offer's TopHeader in data/api.product.row.json, a boutique's
 *                          with its name and description from data/api.boutique.list.json); search answers hold the
 *                          matches as the search service's JSON text under "products", with their brand, sub-category and price facets beside it
 *                          and within it; /search/filters the same text under "ProductResponse"
 *   POST /cart/add         objdd.ProductID into the cart if it isn't there (the app posts it after /cart/save of it)
 *   POST /cart/save        action add, update or remove of productid with quantity
 *   POST /cart/count       merges the posted ProCookie ("type^id^qty^note" entries joined by "*")
 *                          into the cart and answers the number of items in it
 *   POST /cart/merge       merges a signed-in guest's cart cookie into the cart as /cart/count does (each line once); the guest's cart is hers now
 *   POST /cart/generate    the cart as a cookie ("NO^id^qty^0*" entries, then "$")
 *   GET  /server_datetime  the server's date and time ("MM/dd/yyyy HH:mm:ss"), which boutique countdowns start from
 *   GET  /cdn/pdp/index.html?product_id=normal|ID: the web product page of the product (name, brand, price,
 *                          sizes, image, a "Watch the video" button for its youtubeUrl); with action=addtocart (and a size) it adds one to the cart (in that size),
 *                          sets the cart cookie and its script hands the app the add and the cart's count (page types addToCart, cartCount), with action=shortlist it shortlists the product, sets
 *                          the saved products' cookie and its script hands the app the shortlist's count (page type shortListCount); its backPressed() answers the app's back with page type goToBack
 *   POST /wishlist/shortlist/update, /wishlist/recent/update: adds the posted productID (ids joined
 *                          by ",") to the signed-in user's shortlist or recently viewed list; /wishlist/shortlist
 *                          and /wishlist/recent answer her list, /.../log confirms a log entry
 *   POST /api/log/gray     a failure log, kept as a count; /api/log/gray/count answers the count
 *   GET  /api/listing/pagetitle/subcategory: the titles of data/api.listing.pagetitle.subcategory.json, and each other sub-category
 *                          of data/products.json under its subCategoryName
 *   GET  /api/category/accordion?catid=: the category's landing from data/products.json: a section
 *                          per subcategory listing its products, and its products on offer
 *   GET  /api/category/template?catid=&lid=: page lid of the category's templates (page 1: one of
 *                          its products with their percentage off; later pages: none)
 *   POST /engage_token_url an access token for the engagement service
 *   POST /engage_session_url, /engage_secondary_session_url, /engage_event_url,
 *        /engage_profile_url, /engage_attribute_url: engagement events, kept as a count per path;
 *                          the answer confirms the posted event id
 *   POST /getovulationdetails, /getagainovulationdetails: the period tracker's cycles (the one
 *                          holding today or the posted month, the last and the next) from the
 *                          posted first day, cycle length and period length; /getperiodandovulation
 *                          answers the signed-in mother's cycle of her last first calculation, /savenote keeps her day's note
 *   POST /getweekbyweekpregnancyguide: the week-by-week guide of the posted weekNo (none: the mother's week from her due date), its size,
 *                          scans and articles from the data file; a week without its own entry gets its size from the
 *                          file's table of weeks, its days left and trimester from the week; /getweekbyweekfetusdevelopmentimages: the
 *                          weeks' pictures of its data file, its currentWeek the mother's
 *   POST /getduedatedetails: the due date, conception and trimester dates from the posted first day
 *                          of the last period and cycle length, or from the conception date;
 *                          /getduedateuserdetails answers the signed-in mother's last one saved
 *   POST /saveQuestion     adds a posted community question_title, asked by the signed-in user (her first name), to the questions of data/getquestiondata.json,
 *                          which /getquestiondata pages (/getMyQAdata those the community user asked) and /getMyQNADetails answers by question_id, and /getSearchData
 *                          searches: those whose title holds each word of searchKey;
 *                          /postAnswer adds an answer to one (/getMyAnswerData pages those the community user answered),
 *                          /saveQueActions likes, follows or reports it
 *   POST /saveAnsAction    likes (action_status 1) or unlikes an answer_id, counted in its ans_like_count, or reports it;
 *                          /getuserlikeanswers lists who liked it: data/getuserlikeanswers.json, then the members who liked it
 *   POST /saveUserFollowAction follows (action_status 1) or unfollows a user_id; /getuserfollowinginfo
 *                          lists the followed askers and answerers, /getuserfollowersinfo the members who follow a creater_id
 *                          (each under the name she followed with); /getUserActions lists the ids that the
 *                          user liked, followed, answered and reported, and the memories, comments and replies she liked and the memories she commented on
 *                          (and the groups she joined, videos she liked and discussions she follows)
 *   POST /addgroupmember   joins (type 1) or leaves the posted groupId; /getgroupslist, /getviewalllist and
 *                          /getgroupdetails mark the groups that the user joined, their member counts holding each member's join; /getgroupsbycategory lists those of the posted categoryId;
 *                          /getgroupdetails answers the groupId's group with its members (each user once she joined) and posts (its discussions and their comments)
 *   POST /getQuestionFollow the questions the user follows; /getSearchData with isIntent: the questions sharing a word with the
 *                          searchKey (a question id, or a question's text); /getsimilararticle: the articles sharing a word with searchtext
 *   POST /getparticipantusers, /getfollowusers: a discussionId's starter and commenters, or its followers (each user once she follows it, or among the participants once she followed it; the user as "You")
 *   POST /getVideos        the videos of the posted searchkey's keyword (all with none); /saveVideoAction counts a videoId's likes (one a user, her own marked) and views
 *   POST /getfeedarticlessummary, /getteetharticle: the feeding or teeth articles of their data files, each marked liked by the user or
 *                          not (a teeth article with its views counted); /savefeedarticleslike likes (actionStatus 1) or unlikes an articleId for the user, counted in that article's likes
 *   POST /getleaderboard, /getdashboard: a contestId's entries (data/getleaderboard.json and the memories posted to it, with the likes /likepost kept), most liked
 *                          first; the dashboard ranks them and names the user's own entry
 *   POST /getUserActionsCount, /getprofilememories: a user_id's answers, the likes on them, memories, follows; a creatorId's memories
 *   POST /addcomment       adds a posted comment of a discussionId (its docUrls as its urls) first to the comments of data/getcomment.json, which
 *                          /getcomment lists by recordId (postType 1 with a commentId: a reply, listed by its recordId); /getdiscussionlist and /getgroupsdatalist (by groupId)
 *                          page the discussions of data/getdiscussionlist.json with their comment counts, and
 *                          /getdiscussiondetails answers one by discussionId with its comments, counting a view of it (not when it follows the user's
 *                          comment on it, posted since she fetched it last: its page asks again as Add comment returns); /followdiscussion
 *                          follows (status 1) or unfollows one for the user (counted among its followers, and her first follow among its participants); /mydiscussionlist lists those the user commented
 *                          on (postType 1, quoting her own comments there) or follows (postType 0); each tells whether the user follows it
 *                          (isMyFollow) and took part in it (isMyparticipant: she started, commented on or followed it);
 *                          /likeaction (and /followdiscussion naming a commentId) likes (status 1) or unlikes a comment (postType 1: the replyId)
 *                          for the user, counted in its likeCount, which /getcomment marks as hers (isLike, isMyLike)
 *   POST /reportabuse      reports a discussion's commentId for the user, which /getcomment marks as reported by her (isAbuse)
 *   POST /writeBlog        adds (or, by blogId, changes) a blog of the posted title and description, listed by
 *                          /getBlogStatusWise (the signed-in user's blogs) under status DRAFT when the action says draft, else MODERATION
 *   GET  /blogs/ID          the page of a blog (its title and text)
 *   GET  /articles/ID       the page of an article of a diet plan, the feeding, teeth or pregnancy guide articles, the growth summary
 *                          or the similar articles (its title and text); /articles/feeding lists the feeding articles
 *   GET  /personaldetails, /childdetails: the community profile's pages; their Save buttons report the update
 *                          (/childdetails, the page of the user signed in last, lists her children; with childname, childgender (0 girl,
 *                          1 boy) and childdateofbirth it adds one to hers, with no growth record: /vaccinationSummary answers it with no growthdetails)
 *   POST /postBlogArticleComments adds a comment of an articleId by the signed-in user (her first name; postType 1: a reply to its commentId), which
 *                          /getBlogArticleComments lists by articleId (postType 1: the replies to recordId)
 *   POST /bloggetlikeuser  the likers of the blog whose articleId is the posted recordId (data/bloggetlikeuser.json)
 *   POST /startFetusKickSession, /stopFetusKickSession, /getFetusMovementTracker,
 *        /deleteFetusMovementHistory: the signed-in mother's kick counter sessions, newest first; a deleted one
 *                          comes back on an undo (status "0")
 *   POST /savebreastfeedingactivity, /getbreastfeedingsummary, /deletebreastfeedsummary: the
 *                          signed-in mother's feeds: a breast feed is started (feedFlag 1), paused
 *                          (3), resumed (4) and stopped (2), its duration the one that the app's
 *                          timer showed (posted with the stop, in ms); a pump entry is saved
 *                          whole (2, its quantity in totalFeed); the summary lists
 *                          them by day, newest first, of the posted feedType or of all
 *   POST /insertteethdata  keeps the posted toothDate of a toothId for the user and her childId; /getchildteetheruptiondetail answers
 *                          that child's teeth with those eruption dates (the data's for child 101) and her age from her date of birth
 *   POST /getreferenceteetheruptiondetail, /getreferenceteethshedingdetail: the reference charts of their data files, each tooth with
 *                          the months in which it comes in, or the years in which it falls out and the teeth that start falling out in its year
 *   POST /getcontestdetails  the contest of data/getcontestdetails.json with the posted contestId
 *   POST /uploadmemory, /postcomment, /postreply: a posted memory (of the community user, in the posted
 *                          contestId's contest, with its tagKids as childTag, a bumpie's weekNumber and bumpieDate as bumpie and a milestone photo's
 *                          milestoneDate and frameId, with that frame's frameTitle, milestoneId and milestoneCatId, as milestone), comment of a memoryId or reply to a (by the community user)
 *                          commentId, answered first by /getmemories and /getmymemories (/getmymemories: those of the posted creatorId,
 *                          else the community user's, of the posted childId's childTag; the pageNo asked, pageSize a page; each memory's comments
 *                          newest first, as /getmemorycomments lists them),
 *                          /getmemorycomments and /getreplybycomment (the data files' comments and
 *                          replies only for their own memory and comment; /getmemorycomments' commentCount the comments it lists); a posted comment counts its
 *                          posted replies and holds the newest as its lastreply
 *   POST /getmybumpiememories: the bumpies that the community user (or the posted creatorId) posted, newest first, the page of pageSize at pageNo;
 *                          a memory keeps the posted isShare, which lets other members share it
 *   POST /getmymilestonememories: her milestone photos as /getmymemories lists hers (of the posted childId's childTag), the page of pageSize at pageNo;
 *                          /getmilestonesdata: the frames of data/getmilestonesdata.json, those that the member signed in posted a photo to marked isMilestoneUploaded, her photo as frameImage
 *   POST /setmarkdonestatus, /preginspectionSetmarkdonestatus: a vaccine dose (of the posted childid) or a check-up test marked
 *                          done on the posted markdate, shown so by /getVaccinationDetails (dates as dd-MMM-yyyy; each stage's
 *                          given, overdue and upcoming counts taken from its doses; another child than 101 has her
 *                          doses due from her posted dob, overdue once past), /vaccinationSummary (the
 *                          child's counts and the doses not yet given, for the children her details list) and
 *                          /getpregnancyinspectiontest (the signed-in mother's marks; her currentWeek as the pregnancy guide's; a test not marked
 *                          overdue once her week is past its weeks, else upcoming; due in its first week from her due date; the counts follow)
 *                          and /preginspectionGetmarkdonedetails (her notes and date of the posted test); /setreminder, /preginspection_setreminder:
 *                          a dose's (of the posted childid; /getVaccinationDetails gives its reminderdate) or test's (/getpregnancyinspectiontest: reminderDate) reminder, answered by /getreminderdetails (else the
 *                          data's for child 101, none for another) and /preginspection_getreminderdetails
 *   POST /getmarkdonedetails  the notes, date and growth that the posted child's dose was marked with, else data/getmarkdonedetails.json
 *                          for a dose given to child 101, else an empty record
 *   POST /addgrowthdetails a child's growth entry (chid, dt, wt, ht, hc) for the member signed in, one a day: /getchartgrowthdetails draws them (aged from the
 *                          posted dob), /vaccinationSummary's growthdetails is the newest with the usual ranges of that age
 *   POST /getbabygrowthsummary, /getdietplan: months 1-24 of growth and development, the current one the child's age; the
 *                          mother's (moduleType momdietplan) or child's diet plan at the stageId asked, else the month of the
 *                          pregnancy or the child's age
 *   POST /savearticlelikeaction, /savefeedarticleslike (moduleType momdietplan): a like of an article of the child's or the mother's diet plan, hers, counted in /getdietplan
 *   POST /savearticleviewaction, /momsavearticleviewaction (moduleType momdietplan): her view of an article of the child's or the mother's diet plan, each counted in /getdietplan
 *                          (with no moduleType: of a teeth article, counted in /getteetharticle)
 *   POST /momsavesharearticle, /savesharearticle: a share of an article of the mother's or the child's diet plan, taken (msg 1) for an article of that plan
 *   POST /likepost, /getmemorylikes: the likers of a memory, comment or reply (postType 0, 1, 2), counted in /getmemories', /getmemorycomments' and /getreplybycomment's likeCount; /abusepost reports one for
 *                          the community user, in her actions (memory_abuse, comment_abuse, reply_abuse), and /getmemories marks the memories she reported (isAbuse); /getmemorydetails,
 *                          /getreplydetailsbycomment: the memory or comment of the id asked, with its comments or replies
 *   POST /deletemymemory, /setprivacyoption: the community user's own memory of the posted memoryId deleted (isMemoryDeleted: in no list; the
 *                          face-a-day frame or bumpie week that it filled is empty again), or with the posted privacyOption (true: private, in no other member's list)
 *   Each cart is the signed-in user's (a guest's when none is: the app's page cookies or cart page data without FC_AUTH)
 *   GET  /cart/view, /cart/page, /cart/checkout: the cart page (its lines, sums and total; the cart
 *                          cookie of the fcappdata header merged in as /cart/count does), and the
 *                          checkout page with the signed-in user's last address added; /cart/payment/status places the
 *                          order (cash on delivery to that address) and empties the cart and its sizes
 *   GET  /account/addresses, /account/addresses/add (name, mobile, address, area, emirate: each
 *                          needed, the mobile 9 to 15 digits): the signed-in user's address book
 *   GET  /account/orders, /account/trackorder, /account/quickreorder, /account/order (oid),
 *        /account/shipment (sid: S and the order's id, as its lines' ShippingRefNo),
 *        /account/order/cancel (oid); POST /api/order/cancel, /api/order/cancel/shipment (POID):
 *                          the signed-in user's orders placed, newest first; a placed order can be cancelled once,
 *                          and what it cost is refunded to loyalty cash
 *   GET  /cart/reorder (oid): adds the lines of a past order to the cart, in the sizes it was placed with
 *   POST /api/return/pickup/check: pickup is offered ("yes") for a placed order; /api/return/amount (poid, productid,
 *                          returnquantity): what the returned items cost, refunded to loyalty cash; /api/return/ticket/add
 *                          (POID, ProductID, IssueQty, CommentTypeID, SubTypeID): a return of a placed order's line, once; what it
 *                          cost is refunded to loyalty cash (a later cancel of the order refunds the rest), unless its SubTypeID is one
 *                          that data/api.return.ticket.subtypes.json names an exchange: that reads as an exchange and is not refunded
 *   GET  /api/product/info (pid): the product's brand, category and subcategory ids, its type "category#subcategory"
 *   GET  /account/refunds, /account/cashrefund, /account/loyaltycash: the signed-in user's refunds and their balance;
 *                          any other /account/ page without a data file is an empty page
 *   POST /api/review/save, /api/review/rating ("rate": productid, rating 1 to 5, reviewtitle and
 *                          reviewtext): "1" (a JSON string) when kept, else "0"; /user_review answers
 *                          the review of the posted ProductID
 *   POST /api/review/delete (productid, ftk): drops that user's rating and review of the product, "1" when there was one
 *   POST /api/return/tickets: the returns requested, as the app's return tickets
 *   GET  /account/returns: the returns requested, by order; /account/giftcertificates: the gift certificates of the
 *                          orders not cancelled, with their value
 *   POST /api/review/user (notrated 0 or 1, pgno from 1): the signed-in user's reviews posted, or her unrated products of orders not cancelled;
 *                          later pages are empty
 *   POST /wishlist/notifyme (productID with emailID or mobileNo), /wishlist/notifyme/delete,
 *                          /wishlist/notifyme/list: the signed-in user's products to notify of
 *   GET  /savingoffer/details (id): data/savingoffer.details.ID.json
 *   POST /my_ref_code      the invite code of the member whose auth is the posted ftk
 *   POST /cart/quickreorder the products of the orders placed, to buy again ("count"#2#[products])
 *   POST /api.ai/v1/query  stand-in for the chat bot's agent (a cloud service): its reply to the posted query as a payload
 *                          message, the quiz's next step over the toys of data/products.json (chatReply)
 *   POST /api/invites/email (emaillist joined by ",", ftk): the member's invited friends; /invite_credits lists them,
 *                          AED 25 for each who has signed up
 * Pages are HTML; a page's buttons name the MobileBridge call that its script makes. A request's
 * query parameters are read with its body.
 * The cart takes only the products of data/products.json.
 *   POST /login/user/register: stores a user (user.EmailAddress, Password, FirstName, Mobile); a second
 *                          one of the same email is refused, unless it comes from Facebook or Google
 *   POST /login/user/login: the user of the posted Email and Password (URI-encoded), else the error
 *   POST /login/user/resetpassword, /login/user/changepassword: a known Email (its reset link, pid gid-ID, is
 *                          printed as the mail sent); sUsername's sOldPassword and auth, then sNewPassword;
 *                          /login/user/validate (gid): whether the link is live; /login/user/updatepassword (gid, pwd) sets it once; POST /api/user/details: the user of the fcauth (400 for none)
 *   POST /getfacedata      the face-a-day frames of data/getfacedata.json, the page that pageno and pagesize name, with
 *                          the faces that the mother signed in posted to /uploadmemory (faceDate, frameId); /getfacememorydata: the frames' faces
 *   POST /api/user/child/add: adds the posted child (objUserChild: UE = her auth, ChildName, DOB dd-MMM-yyyy, Gender) to the
 *                          user's children, which her details list after child 101 and /vaccinationSummary answers; answers its id
 *   POST /api/user/child/delete (childid, ftk = her auth): drops that child from the user's details; "0" (the app's id of
 *                          her due date, a child never given one) drops the due date
 *   POST /removeuserreminderinfo: drops the pregnancy check-ups' reminders (the app sends it once her due date is deleted)
 *   POST /getNotificationCount: how many notifications the stub keeps for the user signed in last (her welcome on sign-up,
 *                          and each order of hers placed, cancelled or returned)
 *   GET  /community_notifications?user_id=: the community's notifications page; for the device's community user, what the
 *                          user signed in last was told (as /getNotificationCount counts)
 *   GET  /account/details  the personal details (data/account.details.html) of the user whose FC_AUTH header it gets
 *   POST /api/user/child/update: keeps the posted ChildName, DOB, Gender and childPhoto of the user's child 101 or of one she
 *                          added (objUserChild, UE = her auth), or for ChildId "0" the DOB as her due date; her details answer it
 *   any  /login/login, /login/register: the sign-in and sign-up pages; with Email and Password (query or
 *                          form) they sign in or register, set the cookies FC_AUTH, _$FC_UserInfo$_ and
 *                          _$FC_LoginInfo$_ and hand the user to the app's MobileBridge
 *   POST /login/profile    the signed-in user of the posted FC_AUTH (with none posted, as after the community's
 *                          sign-up pop-up, the last user registered), as the sign-in pages hand it over;
 *                          every user has the child 101 and is EXPECTING, due in 20 weeks (UserMaster expectingdate, dd-MMM-yyyy as the app writes an expected child's date)
 *   POST /device/register  keeps the posted deviceToken of the device; /device/register/count answers them
 *   POST /api/track/install, /api/track/engagement: an order's install and engagement source; answer the
 *                          posted transaction_id and revenue
 *   POST /api/track/onelink  a share's OneLink (stand-in): the link is the page it opens, the posted data's deep_link_value with its query decoded (the part the app encodes)
 *   POST /uploadMemoryImage, /uploadImageToS3: keeps the posted photo (multipart "file") and answers the
 *                          address that GET /uploads/NAME serves it at
 *   PUT  /BUCKET/KEY       S3 (the photo upload's cloud store): keeps the object (a chunked, signed body decoded) and
 *                          answers its MD5 as the ETag; GET /api/upload/KEY and /api/upload/parenting/KEY serve it
 *   POST (X-Amz-Target)    stand-in for Cognito's identity pool: GetId answers an identity of the posted pool,
 *                          GetCredentialsForIdentity credentials for an hour (nothing checks them)
 * The cart takes only the products of data/products.json. A body or query that is no JSON is read as a form;
 * a multipart/form-data body as its parts.
 *   ws://127.0.0.1:PORT+1/socket: the livestream server's channels (LivestreamChannels below): a join answers the
 *                          settings of data/livestream.channel.json and a username, then pushes its "pushes" (pinned
 *                          message, highlighted product, poll, question, status; one naming a "livestream" only on
 *                          that one's channel); chat is echoed to the channel,
 *                          hearts counted per livestream (a join is told their total), viewers counted, poll votes tallied, question answers and usernames kept,
 *                          a trivia answer told the right option (the push's "answer", never pushed) and winners counted;
 *                          a join's reply holds the channel's chat so far
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    private final Path dataDir;
    private final Map<String, Object> products = new LinkedHashMap<>();
    /** The carts, by the auth of the user signed in when each line was put in (a guest's under ""). */
    private final Map<String, Map<String, Integer>> carts = new LinkedHashMap<>();
    /** The size chosen on the product page for a product in a cart, by the cart's auth as in carts. */
    private final Map<String, Map<String, String>> cartSizes = new LinkedHashMap<>();
    private final Map<String, Integer> events = new LinkedHashMap<>();
    private final Map<String, java.util.Set<String>> lists = new LinkedHashMap<>();
    /** The period calculator's day notes, by the mother's auth, then by day (yyyy-MM-dd). */
    private final Map<String, Map<String, String>> notes = new LinkedHashMap<>();
    /** The kick counter's sessions, by the mother's auth and the session id (numbered over all mothers). */
    private final Map<String, Map<String, String>> kicks = new LinkedHashMap<>();
    private final List<String> deletedKicks = new ArrayList<>();
    /** The feeds saved, by the mother's auth, oldest first; and her running feed's start and pause. */
    private final Map<String, List<Map<String, String>>> feeds = new LinkedHashMap<>();
    private final Map<String, LocalDateTime> feedStarts = new LinkedHashMap<>(), feedPauses = new LinkedHashMap<>();
    private int feedCount;
    private int questionCount;
    private int commentCount;
    private int answerCount;
    private int blogCount;
    /** The community user id of each user (by auth), the uID of her first /getAuthToken. */
    private final Map<String, String> communityUsers = new LinkedHashMap<>();
    private final Map<String, List<Object>> community = new LinkedHashMap<>();
    /** The action lists (like, follow, follow_user, ...) by the auth of the user who made them, then by name. */
    private final Map<String, Map<String, java.util.Set<String>>> actions = new LinkedHashMap<>();
    /** The name of each user (by auth) as she last followed someone, as /saveUserFollowAction got it. */
    private final Map<String, String> followerNames = new LinkedHashMap<>();
    /** The discussion whose details each user (by auth) fetched last; "reload ID" once she commented on it since, which makes its page ask again. */
    private final Map<String, String> pageShown = new LinkedHashMap<>();
    /** The names that liked each answer (answer_id), by the community user who liked it, as /saveAnsAction got them. */
    private final Map<String, Map<String, String>> likers = new TreeMap<>();
    /** The eruption dates posted to /insertteethdata (as the server writes them, yyyy-MM-ddT00:00:00.000Z), by the user, her child and the tooth ("AUTH:CHILD:TOOTH"). */
    private final Map<String, String> teeth = new LinkedHashMap<>();
    private final List<String> memories = new ArrayList<>();
    /** The face-a-day photos posted, by the mother's auth and frameId: the image and the faceDate. */
    private final Map<String, String[]> dayFaces = new LinkedHashMap<>();
    /** The bumpies posted, by the mother's auth and week number: the image. */
    private final Map<String, String> bumpies = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> marked = new LinkedHashMap<>();
    /** The notes, photo and date of each dose marked done, by the member's auth, child id and dose id, as /getmarkdonedetails answers them. */
    private final Map<String, String> markNotes = new LinkedHashMap<>();
    private final Map<String, String> reminded = new LinkedHashMap<>();
    private final Map<String, List<String>> memoryPosts = new LinkedHashMap<>();
    /** The growth entries posted to /addgrowthdetails, by the member's auth and child id ("AUTH:CHILD"), oldest first: dt (epoch seconds), wt, ht, htut, hc, hcut. */
    private final Map<String, List<Map<String, String>>> growth = new LinkedHashMap<>();
    /** The likes posted to /likepost, by postType and memory, comment or reply id: the likers' entries. */
    private final Map<String, List<Object>> postLikes = new LinkedHashMap<>();
    /** The reports posted to /abusepost: community user, postType and memory, comment or reply id. */
    private final java.util.Set<String> abuseReports = new java.util.LinkedHashSet<>();
    /** The orders placed, by the auth of the user signed in when each was placed. */
    private final Map<String, List<Map<String, Object>>> orders = new LinkedHashMap<>();
    /** The delivery addresses added, by the auth of the user signed in when each was added. */
    private final Map<String, List<Map<String, String>>> addresses = new LinkedHashMap<>();
    /** The children added in the account's My Children (POST /api/user/child/add) or on the child details page, numbered from 201; each user keeps hers. */
    private int childrenAdded;
    /** What the shop told each user (by auth): her welcome, and her orders placed, cancelled and returned while she was signed in. */
    private final Map<String, List<String>> notifications = new LinkedHashMap<>();
    /** The auth of the user who last signed in or up: the device's signed-in user, whose notifications /getNotificationCount counts. */
    private String signedInAuth = "";
    /** The refunds to loyalty cash, by the auth of the user whose order was cancelled or returned. */
    private final Map<String, List<Map<String, String>>> refunds = new LinkedHashMap<>();
    /** The ratings and reviews, by the auth of the user who wrote them, then by product. */
    private final Map<String, Map<String, Map<String, String>>> reviews = new LinkedHashMap<>();
    /** The products to notify of, by the auth of the user who asked. */
    private final Map<String, java.util.Set<String>> notifyMe = new LinkedHashMap<>();
    /** The period calculator's first calculation, by the mother's auth, as /getperiodandovulation answers it. */
    private final Map<String, String> cycleInput = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<String> deviceTokens = new ArrayList<>();
    private String cookies = "";
    /** The due date calculator's last new entry, by the mother's auth, as /getduedateuserdetails answers it; NO_DUE_INPUT before her first. */
    private final Map<String, String> dueInput = new LinkedHashMap<>();
    private static final String NO_DUE_INPUT = "{\"dueFlag\":\"0\",\"lmpDate\":\"\",\"conceptionDate\":\"\",\"avgcycledays\":\"\"}";

    StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (Object product : (List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("products.json")))).get("products")) {
            products.put((String) ((Map<?, ?>) product).get("ProductID"), product);
        }
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("stub.port", System.getenv().getOrDefault("STUB_PORT", "8765"));
        StubServer stub = new StubServer(Path.of(args.length > 1 ? args[1] : "stubs/server/data"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port)), 0);
        while (true) {
            try {
                new LivestreamChannels(stub.dataDir).start(server.getAddress().getPort() + 1);
                break;
            } catch (java.net.BindException taken) {
                // the livestream channels' port, the one after the HTTP one, is held (on a busy machine, by any
                // connection's end): asked for a free port (0), the server takes another; a stop lets its port go once started
                if (!port.equals("0")) {
                    throw taken;
                }
                server.start();
                server.stop(0);
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            }
        }
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("StubServer listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** A zip archive holding one file. */
    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
        }
        return bytes.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = type.startsWith("multipart/form-data") ? "" : new String(raw, StandardCharsets.UTF_8);
        String host = exchange.getRequestHeaders().getFirst("Host");
        String root = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        Path image = dataDir.resolve(path.startsWith("/dietplanimagepath") ? "images/dietplan/" + path.substring(18) : path.substring(1));
        // A product image in the size the app asks for (images/product/ID/438X531/thumb.jpg) is the product's one image.
        Path sized = dataDir.resolve(path.substring(1).replaceFirst("/\\d+[xX]\\d+/.*$", "/thumb.png"));
        image = path.startsWith("/images/product/") && !Files.isRegularFile(image) ? sized : image;
        boolean zip = path.equals("/cdn/deeplink/deeplink.zip");
        if (exchange.getRequestMethod().equals("PUT")) {
            s3Put(exchange, path, raw);
            return;
        }
        String s3Key = path.replaceFirst("^/api/upload/(parenting/)?", "");
        if (path.startsWith("/api/upload/") && uploads.containsKey(s3Key)) {
            path = "/uploads/" + s3Key;
        }
        boolean uploaded = path.startsWith("/uploads/") && uploads.containsKey(path.substring(9));
        if (zip || uploaded || (path.startsWith("/images/") || path.startsWith("/videos/") || path.startsWith("/dietplanimagepath") || path.equals("/growth_chart_image.jpg")) && !path.contains("..") && Files.isRegularFile(image)) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 200");
            byte[] bytes = zip ? zip("appjsv.js", Files.readAllBytes(dataDir.resolve("cdn.deeplink.appjsv.js.json"))) : uploaded ? uploads.get(path.substring(9)) : Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", zip ? "application/zip" : (path.endsWith(".mp4") ? "video/" : "image/") + path.substring(path.lastIndexOf('.') + 1));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        int code = 200;
        String answer;
        try {
            synchronized (this) {
                Map<Object, Object> request = new LinkedHashMap<>(form(exchange.getRequestURI().getRawQuery()));
                request.putAll(type.startsWith("multipart/form-data") ? parts(raw, type) : body.isBlank() ? Map.of() : body.trim().startsWith("{") ? (Map<?, ?>) Json.parse(body) : form(body));
                request.putIfAbsent("fcappdata", exchange.getRequestHeaders().getFirst("fcappdata"));
                request.putIfAbsent("headerAuth", exchange.getRequestHeaders().getFirst("FC_AUTH"));
                request.putIfAbsent("Cookie", exchange.getRequestHeaders().getFirst("Cookie"));
                String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
                answer = target != null ? cognito(target, request)
                        : path.startsWith("/api/listing/") && !path.startsWith("/api/listing/pagetitle/") && !path.equals("/api/listing/typefilters") || path.startsWith("/api/boutique/products") || path.startsWith("/api/premium/products") || path.startsWith("/search/products") || path.equals("/search/home") || path.startsWith("/search/filter") ? listing(exchange.getRequestURI().getQuery(), root, path.startsWith("/search/") ? path : null)
                        : answer(path, request, root);
                answer = answer == null ? null : answer.replace("{root}", root);
            }
        } catch (IllegalArgumentException | ClassCastException | java.time.DateTimeException e) {
            code = 400;
            answer = "{\"error\":" + Json.quote(e.getMessage()) + "}";
        }
        if (answer == null) {
            code = 404;
            answer = "{\"error\":\"no such endpoint\"}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        for (String cookie : cookies.isEmpty() ? new String[0] : cookies.split("\n")) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        }
        cookies = "";
        // What a post answers is computed from what was posted before: the app's request cache keeps none of it.
        exchange.getResponseHeaders().set("Cache-Control", exchange.getRequestMethod().equals("POST") ? "no-store" : "max-age=300");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private String answer(String path, Map<?, ?> request, String root) throws IOException {
        switch (path) {
            case "/getAuthToken":
                communityUsers.putIfAbsent(signedInAuth, text(request, "uID"));
                return "{\"access-token\":" + Json.quote(UUID.randomUUID().toString()) + ",\"mycid\":" + Json.quote(communityUser()) + "}";
            case "/cart/add":
                // The app posts it once /cart/save of the same product has put it in: it adds only one not there yet.
                Map<?, ?> item = (Map<?, ?>) request.get("objdd");
                String added = item == null ? null : (String) item.get("ProductID");
                return changeCart(cart().containsKey(added) ? "update" : "add", added, cart().getOrDefault(added, 1));
            case "/cart/save":
                Object quantity = request.get("quantity");
                return changeCart((String) request.get("action"), (String) request.get("productid"), quantity == null ? 1 : ((Number) quantity).intValue());
            case "/cart/count":
                mergeCookie((String) request.get("ProCookie"), Math::max);
                return "{\"GetCartProductCountResult\":\"" + itemCount() + "\"}";
            case "/cart/merge":
                // The guest's lines (her cookie, as her cart keeps them) count once each, beside the user's own; the guest's cart is hers now.
                mergeCookie((String) request.get("cookie"), Math::max);
                if (!signedInAuth.isEmpty()) {
                    carts.remove("");
                    sizes().putAll(cartSizes.getOrDefault("", Map.of()));
                    cartSizes.remove("");
                }
                return "{\"UserCartMergeResult\":true}";
            case "/wishlist/shortlist/update":
            case "/wishlist/recent/update":
                java.util.Set<String> listed = list(path.split("/")[2]);
                for (String id : text(request, "productID").split(",")) {
                    if (products.containsKey(id.trim())) {
                        listed.add(id.trim());
                    }
                }
                return "{\"ShortListMeResult\":true,\"AddRecentListResult\":true}";
            case "/wishlist/shortlist/log":
            case "/wishlist/recent/log":
                return "{\"msg\":\"1\"}";
            case "/wishlist/shortlist":
            case "/wishlist/recent":
                StringBuilder items = new StringBuilder("[");
                for (String id : list(path.split("/")[2])) {
                    Map<?, ?> product = (Map<?, ?>) products.get(id);
                    items.append(items.length() > 1 ? "," : "").append("{\"PId\":").append(Json.quote(id)).append(",\"PNm\":").append(Json.quote((String) product.get("name"))).append("}");
                }
                return "{\"" + (path.endsWith("recent") ? "ShowMyRecentViewist" : "ShowMyRecentShortList") + "\":" + items + "]}";
            case "/server_datetime":
                return Json.quote(LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")));
            case "/cdn/pdp/index.html":
                guestUnless(!text(request, "Cookie").contains("_$FC$_cookies_for_cart_v2_=") || text(request, "Cookie").contains("FC_AUTH="));
                return productPage(text(request, "product_id"), text(request, "action"), text(request, "size"), root);
            case "/cart/generate":
                StringBuilder generated = new StringBuilder();
                cart().forEach((id, count) -> generated.append("NO^").append(id).append('^').append(count).append("^0*"));
                return "{\"GenCartDetailResult\":" + Json.quote(generated + "$") + "}";
            case "/saveQuestion":
                if (text(request, "question_title").isEmpty()) {
                    return "{\"success\":0}";
                }
                Map<String, Object> question = new LinkedHashMap<>();
                question.put("question_id", String.valueOf(600 + ++questionCount));
                question.put("question_title", text(request, "question_title"));
                question.put("posted_time", "Just now");
                question.put("cid", communityUser());
                question.put("username", signedInUser().getOrDefault("firstname", "You"));
                question.put("answer_count", 0);
                question.put("like_count", 0);
                question.put("follow_count", 0);
                question.put("answers", new ArrayList<>());
                seeded("getquestiondata", "QuestionData").add(0, question);
                return "{\"success\":1,\"questionId\":" + Json.quote((String) question.get("question_id")) + "}";
            case "/api/boutique/youmaylike":
                Map<String, Object> mayLike = (Map<String, Object>) Json.parse(boutiqueDays(Files.readString(dataDir.resolve("api.boutique.youmaylike.json"))));
                List<Object> others = (List<Object>) mayLike.get("ProductEventYmlList");
                others.removeIf(boutique -> text((Map<?, ?>) boutique, "MOID").equals(text(request, "moid")));
                mayLike.put("total", others.size());
                return Json.write(mayLike);
            case "/api/boutique/list":
                // The boutiques of the chosen brands: those offering a product of one of them.
                Map<String, Object> boutiques = (Map<String, Object>) Json.parse(boutiqueDays(Files.readString(dataDir.resolve("api.boutique.list.json"))));
                List<String> brands = new ArrayList<>();
                request.forEach((key, value) -> brands.addAll(String.valueOf(key).matches("filters\\[\\d+\\]\\[values\\]\\[\\d+\\]") ? List.of(String.valueOf(value)) : List.of()));
                for (String list : new String[] {"boutique", "ProductEventList"}) {
                    ((List<?>) boutiques.get(list)).removeIf(each -> !brands.isEmpty() && products.values().stream().map(p -> (Map<?, ?>) p).noneMatch(p ->
                            brands.contains(p.get("brandId")) && p.get("offers") instanceof List && ((List<?>) p.get("offers")).contains(((Map<?, ?>) each).get("MOID"))));
                }
                boutiques.put("total", ((List<?>) boutiques.get("boutique")).size());
                return Json.write(boutiques);
            case "/getSearchData":
                List<Object> matched = new ArrayList<>();
                // isIntent: the questions like the searchKey's (a question id, or a question's words), those sharing a word with it
                Map<String, Object> similarTo = find(seeded("getquestiondata", "QuestionData"), "question_id", text(request, "searchKey"));
                String similarText = similarTo == null ? text(request, "searchKey") : text(similarTo, "question_title");
                for (Object each : seeded("getquestiondata", "QuestionData")) {
                    String title = String.valueOf(((Map<?, ?>) each).get("question_title")).toLowerCase(Locale.ROOT);
                    if ("true".equals(text(request, "isIntent")) ? !title.equalsIgnoreCase(similarText) && shared(similarText, title) > 0
                            : Arrays.stream(text(request, "searchKey").toLowerCase(Locale.ROOT).trim().split("\\s+")).allMatch(title::contains)) {
                        matched.add(each);
                    }
                }
                return "{\"msg\":\"1\",\"search_cnt\":" + matched.size() + ",\"QuestionData\":" + Json.write(matched) + "}";
            case "/getquestiondata":
                List<Object> questions = seeded("getquestiondata", "QuestionData");
                return "{\"msg\":\"1\",\"search_cnt\":" + questions.size() + ",\"QuestionData\":" + Json.write(page(questions, request)) + "}";
            case "/getMyQAdata":
            case "/getMyAnswerData":
            case "/getQuestionFollow":
                List<Object> mine = new ArrayList<>(seeded("getquestiondata", "QuestionData"));
                mine.removeIf(each -> path.equals("/getMyQAdata") ? !communityUser().equals(((Map<?, ?>) each).get("cid"))
                        : path.equals("/getMyAnswerData") ? ((List<?>) ((Map<?, ?>) each).get("answers")).stream().noneMatch(a -> communityUser().equals(((Map<?, ?>) a).get("acid")))
                        : !actions().getOrDefault("follow", java.util.Set.of()).contains(text((Map<?, ?>) each, "question_id")));
                return "{\"msg\":\"1\",\"search_cnt\":" + mine.size() + ",\"QuestionData\":" + Json.write(page(mine, request)) + "}";
            case "/getMyQNADetails":
            case "/getQuestionDetailByAnswerId":
                Map<String, Object> found = find(seeded("getquestiondata", "QuestionData"), "question_id", text(request, "question_id"));
                return found == null ? "{\"msg\":\"0\"}" : "{\"msg\":\"1\",\"search_cnt\":1,\"QuestionData\":[" + Json.write(found) + "]}";
            case "/postAnswer":
                Map<String, Object> answered = find(seeded("getquestiondata", "QuestionData"), "question_id", text(request, "question_id"));
                if (answered == null || text(request, "answer_details").isEmpty()) {
                    return "{\"success\":0}";
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("answer_id", String.valueOf(7100 + ++answerCount));
                answer.put("acid", communityUser());
                answer.put("answer_details", text(request, "answer_details"));
                answer.put("ans_like_count", 0);
                answer.put("ans_posted_time", "Just now");
                answer.put("ans_user_name", text(request, "user_name").isEmpty() ? "You" : text(request, "user_name"));
                ((List<Object>) answered.get("answers")).add(answer);
                answered.put("answer_count", ((List<?>) answered.get("answers")).size());
                act("my_answer", text(request, "question_id"), true);
                return "{\"success\":1,\"answerId\":" + Json.quote((String) answer.get("answer_id")) + "}";
            case "/saveQueActions":
                Map<String, Object> acted = find(seeded("getquestiondata", "QuestionData"), "question_id", text(request, "question_id"));
                if (acted == null) {
                    return "{\"success\":0}";
                }
                boolean set = "1".equals(text(request, "action_status"));
                if ("abuse".equals(text(request, "action_type"))) {
                    act("abuse_que", text(request, "question_id"), set);
                } else {
                    String counted = "follow".equals(text(request, "action_type")) ? "follow_count" : "like_count";
                    raise(acted, counted, set ? 1 : -1);
                    acted.put("follow".equals(text(request, "action_type")) ? "que_follow" : "que_like", set);
                    act(text(request, "action_type"), text(request, "question_id"), set);
                }
                return "{\"success\":1,\"question_id\":" + Json.quote(text(request, "question_id")) + ",\"cid\":" + Json.quote(text(acted, "cid"))
                        + ",\"action_status\":" + (set ? 1 : 0) + ",\"action_type\":" + Json.quote(text(request, "action_type")) + "}";
            case "/saveAnsAction":
                boolean liked = "1".equals(text(request, "action_status"));
                if ("abuse".equals(text(request, "action_type"))) {
                    act("abuse_ans", text(request, "answer_id"), liked);
                }
                for (Object each : seeded("getquestiondata", "QuestionData")) {
                    Map<String, Object> likedAnswer = find((List<Object>) ((Map<?, ?>) each).get("answers"), "answer_id", text(request, "answer_id"));
                    if (likedAnswer != null && "like".equals(text(request, "action_type"))
                            && liked != actions().getOrDefault("like", java.util.Set.of()).contains(text(request, "answer_id"))) {
                        raise(likedAnswer, "ans_like_count", liked ? 1 : -1);
                        act("like", text(request, "answer_id"), liked);
                        Map<String, String> answerLikers = likers.computeIfAbsent(text(request, "answer_id"), key -> new LinkedHashMap<>());
                        if (liked) {
                            answerLikers.put(communityUser(), text(request, "action_user_name"));
                        } else {
                            answerLikers.remove(communityUser());
                        }
                    }
                }
                return "{\"msg\":\"1\",\"success\":1,\"answer_id\":" + Json.quote(text(request, "answer_id")) + ",\"action_status\":" + (liked ? 1 : 0) + "}";
            case "/getuserlikeanswers":
                List<Object> likedBy = new ArrayList<>(seeded("getuserlikeanswers", "likedUserInfo"));
                likedBy.removeIf(each -> !text((Map<?, ?>) each, "answerId").equals(text(request, "answer_id")));
                for (Map.Entry<String, String> liker : likers.getOrDefault(text(request, "answer_id"), Map.of()).entrySet()) {
                    likedBy.add(Map.of("userId", liker.getKey(), "userName", liker.getValue(), "userDescription", "", "userProfileDesc", ""));
                }
                return "{\"msg\":\"1\",\"likedUserInfo\":" + Json.write(page(likedBy, request)) + "}";
            case "/getexpertdata":
                Map<String, Object> expert = find(seeded("getExpertListdata", "expertData"), "user_id", text(request, "expertId"));
                return expert == null ? "{\"msg\":\"0\"}" : "{\"msg\":\"1\",\"expertData\":" + Json.write(expert) + "}";
            case "/saveUserFollowAction":
                act("follow_user", text(request, "user_id"), "1".equals(text(request, "action_status")));
                followerNames.put(signedInAuth, text(request, "userName"));
                return "{\"success\":\"1\",\"user_id\":" + Json.quote(text(request, "user_id")) + ",\"activity_user_id\":" + Json.quote(communityUser())
                        + ",\"action_type\":" + Json.quote(text(request, "action_type")) + "}";
            case "/getUserActions":
                return "{\"msg\":\"1\",\"qnaUserType\":\"0\",\"ActionData\":[" + Json.write(actions()) + "]}";
            case "/getuserfollowersinfo":
                List<Object> followers = new ArrayList<>();
                for (String follower : doersOf("follow_user", text(request, "creater_id"))) {
                    followers.add(Map.of("userId", communityUsers.getOrDefault(follower, ""), "userName", followerNames.getOrDefault(follower, ""), "userDescription", "", "userProfileDesc", ""));
                }
                return "{\"msg\":\"1\",\"followersUserInfo\":" + Json.write(page(followers, request)) + "}";
            case "/getuserfollowinginfo":
                Map<String, Map<String, Object>> people = new LinkedHashMap<>();
                for (Object each : seeded("getquestiondata", "QuestionData")) {
                    Map<?, ?> asker = (Map<?, ?>) each;
                    person(people, text(asker, "cid"), text(asker, "username"), text(asker, "user_description"));
                    for (Object reply : (List<?>) asker.get("answers")) {
                        person(people, text((Map<?, ?>) reply, "acid"), text((Map<?, ?>) reply, "ans_user_name"), text((Map<?, ?>) reply, "ans_user_description"));
                    }
                }
                List<Object> following = new ArrayList<>();
                for (String followed : actions().getOrDefault("follow_user", java.util.Set.of())) {
                    following.add(people.getOrDefault(followed, Map.of("userId", followed)));
                }
                return "{\"msg\":\"1\",\"followingUserInfo\":" + Json.write(page(following, request)) + "}";
            case "/addcomment":
                if (text(request, "comment").isEmpty() || text(request, "discussionId").isEmpty()) {
                    return "{\"msg\":\"0\"}";
                }
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("commentId", String.valueOf(900 + ++commentCount));
                comment.put("discussionId", text(request, "discussionId"));
                comment.put("UserId", communityUser());
                comment.put("comment", text(request, "comment"));
                comment.put("isAnonymus", text(request, "isAnonymus").isEmpty() ? 0 : Integer.parseInt(text(request, "isAnonymus")));
                comment.put("commentDateTime", "Just now");
                comment.put("userName", text(request, "userName").isEmpty() ? "You" : text(request, "userName"));
                // the attached files' addresses (docUrls: url, width, height) as the comment's urls (source, type: the extension)
                List<Object> urls = new ArrayList<>();
                for (Object doc : request.get("docUrls") instanceof List ? (List<?>) request.get("docUrls") : request.get("docUrls") != null ? (List<?>) Json.parse(text(request, "docUrls")) : List.of()) {
                    String url = text((Map<?, ?>) doc, "url");
                    urls.add(Map.of("source", url, "type", url.substring(url.lastIndexOf('.') + 1), "width", ((Map<?, ?>) doc).get("width"), "height", ((Map<?, ?>) doc).get("height")));
                }
                comment.put("urls", urls);
                Map<String, Object> commentedOn = find(seeded("getdiscussionlist", "result"), "discussionId", text(request, "discussionId"));
                boolean tookPartBefore = commentedOn != null && Integer.valueOf(1).equals(followedBy(commentedOn).get("isMyparticipant"));
                seeded("getcomment", "result").add(0, comment);
                pageShown.replace(signedInAuth, text(request, "discussionId"), "reload " + text(request, "discussionId"));
                Map<String, Object> repliedTo = "1".equals(text(request, "postType")) ? find(seeded("getcomment", "result"), "commentId", text(request, "commentId")) : null;
                if (repliedTo != null) {
                    comment.put("parentComment", Map.of("parentId", text(repliedTo, "commentId"), "parentText", text(repliedTo, "comment"), "parentUserId", text(repliedTo, "UserId"), "parentUserName", text(repliedTo, "userName")));
                    raise(repliedTo, "replyCount", 1);
                }
                if (commentedOn != null) {
                    raise(commentedOn, "participantCount", tookPartBefore ? 0 : 1);
                    raise(commentedOn, "commentCount", repliedTo == null ? 1 : 0);
                }
                return "{\"msg\":\"1\",\"commentId\":" + Json.quote((String) comment.get("commentId")) + "}";
            case "/getcomment":
                List<Object> shownComments = new ArrayList<>();
                for (Object each : commentsOn("getcomment", "discussionId", text(request, "recordId"), request)) {
                    Map<String, Object> shownComment = new LinkedHashMap<>((Map<String, Object>) each);
                    shownComment.put("isMyComment", communityUser().equals(text(shownComment, "UserId")) ? 1 : 0);
                    // whether the reader likes it: isLike for the comments list, isMyLike for the discussion's page
                    shownComment.put("isLike", actions().getOrDefault("like_discussion_comment", java.util.Set.of()).contains(text(shownComment, "commentId")) ? 1 : 0);
                    shownComment.put("isMyLike", shownComment.get("isLike"));
                    shownComment.put("isAbuse", actions().getOrDefault("abuse_discussion_comment", java.util.Set.of()).contains(text(shownComment, "commentId")) ? 1 : 0);
                    shownComments.add(shownComment);
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(shownComments, request)) + "}";
            case "/reportabuse":
                // a discussion's comment that the user reports, which /getcomment marks as reported by her (isAbuse)
                act("abuse_discussion_comment", text(request, "commentId"), true);
                return "{\"msg\":\"1\"}";
            case "/likeaction":
                // a comment's like (status 1) or unlike by the user, counted in its likeCount; a reply (postType 1) is its replyId
                String likedCommentId = text(request, "1".equals(text(request, "postType")) ? "replyId" : "commentId");
                Map<String, Object> likedComment = find(seeded("getcomment", "result"), "commentId", likedCommentId);
                boolean likesIt = "1".equals(text(request, "status"));
                if (likedComment == null) {
                    return "{\"msg\":\"0\"}";
                }
                if (likesIt != actions().getOrDefault("like_discussion_comment", java.util.Set.of()).contains(likedCommentId)) {
                    raise(likedComment, "likeCount", likesIt ? 1 : -1);
                    act("like_discussion_comment", likedCommentId, likesIt);
                }
                return "{\"msg\":\"1\"}";
            case "/followdiscussion":
                if (!text(request, "commentId").isEmpty()) {
                    // the discussion's page posts a comment's like here, naming the comment (FollowRequestHelper); a follow names none
                    return answer("/likeaction", request, root);
                }
                Map<String, Object> followed = find(seeded("getdiscussionlist", "result"), "discussionId", text(request, "discussionId"));
                if (followed == null) {
                    return "{\"msg\":\"0\"}";
                }
                int follows = Integer.parseInt(text(followed, "followCount").isEmpty() ? "0" : text(followed, "followCount"));
                boolean follow = "1".equals(text(request, "status"));
                followed.put("followCount", follows + (follow == actions().getOrDefault("follow_discussion", java.util.Set.of()).contains(text(followed, "discussionId")) ? 0 : follow ? 1 : -1));
                if (follow && Integer.valueOf(0).equals(followedBy(followed).get("isMyparticipant"))) {
                    // her first follow counts her among its participants, as the app counts her; an unfollow keeps her there
                    raise(followed, "participantCount", 1);
                    act("participate_discussion", text(followed, "discussionId"), true);
                }
                act("follow_discussion", text(followed, "discussionId"), follow);
                return "{\"msg\":\"1\"}";
            case "/getdiscussionlist":
            case "/getgroupsdatalist":
            case "/mydiscussionlist":
                List<Object> discussions = new ArrayList<>();
                for (Object each : seeded("getdiscussionlist", "result")) {
                    Map<String, Object> discussion = followedBy((Map<String, Object>) each);
                    if (path.equals("/getdiscussionlist") || path.equals("/getgroupsdatalist") && text(discussion, "groupId").equals(text(request, "groupId"))
                            || path.equals("/mydiscussionlist") && ("1".equals(text(request, "postType")) ? commentedByAsker(discussion) : "1".equals(text(discussion, "isMyFollow")))) {
                        // the COMMENTED tab quotes the asker's own comments there, newest first; the others the discussion's
                        discussion.put("comment", path.equals("/mydiscussionlist") && "1".equals(text(request, "postType")) ? commentsByAsker(discussion)
                                : ((Map<?, ?>) Json.parse(answer("/getcomment", Map.of("recordId", text(discussion, "discussionId")), root))).get("result"));
                        discussions.add(discussion);
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(discussions, request)) + "}";
            case "/getdiscussiondetails":
                Map<String, Object> opened = find(seeded("getdiscussionlist", "result"), "discussionId", text(request, "discussionId"));
                if (opened == null) {
                    return "{\"msg\":\"0\"}";
                }
                // a fetch right after her comment posted from its page (her last fetch) is the page's reload as Add comment returns: the same visit, no view
                raise(opened, "viewCount", ("reload " + text(opened, "discussionId")).equals(pageShown.put(signedInAuth, text(opened, "discussionId"))) ? 0 : 1);
                Map<String, Object> detail = followedBy(opened);
                detail.put("postDateTime", opened.get("createdDate"));
                detail.put("comment", ((Map<?, ?>) Json.parse(answer("/getcomment", Map.of("recordId", text(opened, "discussionId")), root))).get("result"));
                return "{\"msg\":\"1\",\"result\":" + Json.write(detail) + "}";
            case "/writeBlog":
                if (text(request, "title").isEmpty() || text(request, "description").isEmpty()) {
                    return "{\"msg\":\"0\",\"result\":\"A blog needs a title and a text\"}";
                }
                Map<String, Object> blog = find(seeded("getBlogStatusWise", "result"), "articleId", text(request, "blogId"));
                if (blog == null) {
                    blog = new LinkedHashMap<>();
                    blog.put("articleId", String.valueOf(3200 + ++blogCount));
                    seeded("getBlogStatusWise", "result").add(0, blog);
                }
                blog.put("articleTitle", text(request, "titleHtml").isEmpty() ? text(request, "title") : text(request, "titleHtml"));
                blog.put("description", text(request, "contentHtml").isEmpty() ? text(request, "description") : text(request, "contentHtml"));
                blog.put("userId", communityUser());
                blog.put("userName", "You");
                blog.put("date", LocalDate.now().toString());
                blog.put("articleUrl", root + "/blogs/" + blog.get("articleId"));
                blog.put("status", 0);
                blog.put("list", text(request, "action").toLowerCase(Locale.ROOT).contains("draft") ? "DRAFT" : "MODERATION");
                return "{\"msg\":\"1\",\"result\":" + Json.write(blog) + "}";
            case "/postBlogArticleComments":
                Map<String, Object> blogged = find(seeded("getBlogStatusWise", "result"), "articleId", text(request, "articleId"));
                if (text(request, "comment").isEmpty() || blogged == null) {
                    return "{\"msg\":\"0\"}";
                }
                Map<String, Object> blogComment = new LinkedHashMap<>(Map.of("commentId", String.valueOf(5200 + ++commentCount), "articleId", text(request, "articleId"),
                        "UserId", communityUser(), "comment", text(request, "comment"), "commentDateTime", "Just now", "userName", signedInUser().getOrDefault("firstname", "You"), "isMyComment", 1));
                Map<String, Object> blogRepliedTo = "1".equals(text(request, "postType")) ? find(seeded("getBlogArticleComments", "result"), "commentId", text(request, "commentId")) : null;
                if (blogRepliedTo != null) {
                    blogComment.put("parentComment", Map.of("parentId", text(blogRepliedTo, "commentId"), "parentText", text(blogRepliedTo, "comment"), "parentUserName", text(blogRepliedTo, "userName")));
                    raise(blogRepliedTo, "replyCount", 1);
                } else {
                    raise(blogged, "commentCount", 1);
                }
                seeded("getBlogArticleComments", "result").add(0, blogComment);
                return "{\"msg\":\"1\",\"commentId\":" + Json.quote((String) blogComment.get("commentId")) + "}";
            case "/getBlogArticleComments":
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(commentsOn("getBlogArticleComments", "articleId", text(request, "articleId"), request), request)) + "}";
            case "/bloggetlikeuser":
                List<Object> blogLikers = new ArrayList<>(seeded("bloggetlikeuser", "result"));
                blogLikers.removeIf(each -> !text((Map<?, ?>) each, "articleId").equals(text(request, "recordId")));
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(blogLikers, request)) + "}";
            case "/getBlogStatusWise":
                List<Object> blogs = new ArrayList<>();
                for (Object each : seeded("getBlogStatusWise", "result")) {
                    if (text((Map<?, ?>) each, "list").equalsIgnoreCase(text(request, "status")) && communityUser().equals(text((Map<?, ?>) each, "userId"))) {
                        blogs.add(each);
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(blogs) + "}";
            case "/addgroupmember":
                act("join_group", text(request, "groupId"), "1".equals(text(request, "type")));
                Map<String, Object> joinedGroup = find(seeded("getgroupdetails", "groups"), "groupId", text(request, "groupId"));
                return "{\"msg\":\"1\",\"result\":[{\"groupId\":" + Json.quote(text(request, "groupId")) + (joinedGroup == null ? "" : ",\"memberCount\":" + Json.quote(members(joinedGroup))) + "}]}";
            case "/personaldetails":
                return html("Your details", "<p>Name, gender and whether you are a parent or expecting.</p>" + button("Save details", "callBackReorder", "{\"EventType\":\"profileupdatesucess\"}"));
            case "/childdetails":
                // the page of the user signed in last (the web view sends no auth): a child added here is hers
                Map<String, String> parent = signedInUser();
                if (parent.isEmpty()) {
                    throw new IllegalArgumentException("no user signed in");
                }
                if (!text(request, "childname").isEmpty()) {
                    parent.merge("children", ",{\"childid\":\"" + (201 + childrenAdded++) + "\",\"childname\":" + Json.quote(text(request, "childname")) + ",\"childdateofbirth\":"
                            + Json.quote(LocalDate.parse(text(request, "childdateofbirth")).toString()) + ",\"childgender\":" + Json.quote(text(request, "childgender")) + ",\"isdeleted\":\"0\",\"childphotopath\":\"\"}", String::concat);
                }
                StringBuilder kids = new StringBuilder("<p>Each child's name, gender and date of birth.</p><ol>");
                for (Object child : (List<?>) ((Map<?, ?>) Json.parse(member(parent))).get("UserChildList")) {
                    Map<?, ?> kid = (Map<?, ?>) child;
                    kids.append("<li>").append(esc(text(kid, "childname") + ", " + text(kid, "childdateofbirth"))).append("</li>");
                }
                return html("Your children", kids + "</ol><form action=\"" + root + "/childdetails\"><input name=\"childname\"><select name=\"childgender\"><option value=\"0\">Girl</option>"
                        + "<option value=\"1\">Boy</option></select><input name=\"childdateofbirth\" type=\"date\"><button type=\"submit\">Add child</button></form>"
                        + button("Save children", "callBackReorder", "{\"EventType\":\"childprofileupdatesucess\"}"));
            case "/getcontestdetails":
                List<Object> asked = new ArrayList<>();
                for (Object each : (List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getcontestdetails.json")).replace("{root}", root))).get("result")) {
                    if (text((Map<?, ?>) each, "contestId").equals(text(request, "contestId"))) {
                        asked.add(each);
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(asked) + "}";
            case "/getgroupsbycategory":
                List<Object> inCategory = new ArrayList<>();
                for (Object each : (List<?>) ((Map<?, ?>) Json.parse(answer("/getviewalllist", request, root))).get("result")) {
                    if (text((Map<?, ?>) each, "categoryId").equals(text(request, "categoryId"))) {
                        inCategory.add(each);
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(inCategory, request)) + "}";
            case "/getgroupdetails":
                Map<String, Object> group = find(seeded("getgroupdetails", "groups"), "groupId", text(request, "groupId"));
                if (group == null) {
                    return "{\"msg\":\"0\"}";
                }
                Map<String, Object> shownGroup = new LinkedHashMap<>(group);
                shownGroup.put("isJoined", actions().getOrDefault("join_group", java.util.Set.of()).contains(text(group, "groupId")) ? 1 : 0);
                shownGroup.put("memberCount", members(group));
                int groupPosts = 0;
                for (Object each : seeded("getdiscussionlist", "result")) {
                    groupPosts += text((Map<?, ?>) each, "groupId").equals(text(group, "groupId")) ? 1 + Integer.parseInt(text((Map<?, ?>) each, "commentCount")) : 0;
                }
                shownGroup.put("postCount", String.valueOf(groupPosts));
                return "{\"msg\":\"1\",\"result\":" + Json.write(shownGroup) + "}";
            case "/getgroupslist":
            case "/getviewalllist":
                String groups = Files.readString(dataDir.resolve(path.substring(1) + ".json"));
                for (String joined : actions().getOrDefault("join_group", java.util.Set.of())) {
                    groups = groups.replaceAll("(\"groupId\": \"" + joined.replaceAll("\\W", "") + "\"[^}]*\"isJoined\": )0", "$11");
                }
                for (Object each : seeded("getgroupdetails", "groups")) {
                    groups = groups.replaceAll("(\"groupId\": \"" + text((Map<?, ?>) each, "groupId").replaceAll("\\W", "") + "\"[^}]*\"groupFollowers\": )\"\\d*\"", "$1\"" + members((Map<String, Object>) each) + "\"");
                }
                return groups;
            case "/getparticipantusers":
            case "/getfollowusers":
                // a discussion's participants (its starter, those who commented on it and those who followed it once) or followers, the user among them once she did that
                Map<String, Object> onDiscussion = find(seeded("getdiscussionlist", "result"), "discussionId", text(request, "discussionId"));
                List<Map<?, ?>> doers = new ArrayList<>();
                if (onDiscussion != null && path.equals("/getparticipantusers")) {
                    doers.add(Map.of("UserId", text(onDiscussion, "userId"), "userName", text(onDiscussion, "userName"), "userProfileDesc", text(onDiscussion, "userDesc")));
                    for (Object each : seeded("getcomment", "result")) {
                        doers.add(text((Map<?, ?>) each, "discussionId").equals(text(onDiscussion, "discussionId")) ? Map.of("UserId", text((Map<?, ?>) each, "UserId"),
                                "userName", text((Map<?, ?>) each, "userName"), "userProfileDesc", text((Map<?, ?>) each, "userDesc")) : Map.of());
                    }
                } else if (onDiscussion != null) {
                    doers.addAll((List<Map<?, ?>>) onDiscussion.getOrDefault("followers", List.of()));
                }
                if (onDiscussion != null) {
                    String done = path.equals("/getfollowusers") ? "follow_discussion" : "participate_discussion";
                    for (Map<String, String> member : users.values()) {
                        doers.add(actions.getOrDefault(member.get("auth"), Map.of()).getOrDefault(done, java.util.Set.of()).contains(text(onDiscussion, "discussionId"))
                                ? Map.of("UserId", communityUsers.getOrDefault(member.get("auth"), ""), "userName", member.get("auth").equals(signedInAuth) ? "You" : member.get("firstname"), "userProfileDesc", "") : Map.of());
                    }
                }
                Map<String, Object> doneBy = new LinkedHashMap<>();
                for (Map<?, ?> doer : doers) {
                    if (!doer.isEmpty() && !doneBy.containsKey(text(doer, "UserId"))) {
                        Map<String, Object> shownUser = new LinkedHashMap<>((Map<String, Object>) doer);
                        shownUser.put("is_following", actions().getOrDefault("follow_user", java.util.Set.of()).contains(text(doer, "UserId")) ? 1 : 0);
                        shownUser.put("isMyself", communityUser().equals(text(doer, "UserId")) ? 1 : 0);
                        doneBy.put(text(doer, "UserId"), shownUser);
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(new ArrayList<>(doneBy.values()), request)) + "}";
            case "/getVideos":
                // the videos of the keyword searched for (all with none), each with its likes and views and whether the user liked it
                Map<String, Object> videos = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("getVideos.json")));
                List<Object> keyed = new ArrayList<>();
                for (Object each : seeded("getVideos", "videos")) {
                    if (text(request, "searchkey").isEmpty() || text((Map<?, ?>) each, "keyword").equalsIgnoreCase(text(request, "searchkey").replace("#", ""))) {
                        Map<String, Object> shownVideo = new LinkedHashMap<>((Map<String, Object>) each);
                        shownVideo.put("isLike", actions().getOrDefault("like_video", java.util.Set.of()).contains(text(shownVideo, "id")));
                        keyed.add(shownVideo);
                    }
                }
                videos.put("videos", keyed);
                return Json.write(videos);
            case "/saveVideoAction":
                Map<String, Object> video = find(seeded("getVideos", "videos"), "id", text(request, "videoId"));
                if (video == null) {
                    return "{\"msg\":\"0\",\"success\":false}";
                }
                boolean videoLiked = "1".equals(text(request, "action_status"));
                if ("view".equals(text(request, "action_type"))) {
                    raise(video, "view_count", 1);
                } else if (videoLiked != actions().getOrDefault("like_video", java.util.Set.of()).contains(text(request, "videoId"))) {
                    raise(video, "like_count", videoLiked ? 1 : -1);
                    act("like_video", text(request, "videoId"), videoLiked);
                }
                return "{\"msg\":\"1\",\"success\":true,\"like_count\":" + text(video, "like_count") + ",\"view_count\":" + text(video, "view_count") + "}";
            case "/getfeedarticlessummary":
            case "/getteetharticle":
                // the feeding or teeth articles, each with its likes (a teeth article with its views too) and whether the user liked it
                boolean teethArticles = path.equals("/getteetharticle");
                Map<String, Object> articlesPage = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve(path.substring(1) + ".json")));
                List<Object> shownArticles = new ArrayList<>();
                for (Object each : seeded(path.substring(1), teethArticles ? "ArticleInfo" : "result")) {
                    Map<String, Object> shownArticle = new LinkedHashMap<>((Map<String, Object>) each);
                    shownArticle.put(teethArticles ? "islike" : "isLiked", actions().getOrDefault("like_article", java.util.Set.of()).contains(text(shownArticle, teethArticles ? "id" : "articleId")));
                    if (teethArticles) {
                        // and a teeth article's views, each a member's visit of it (a view posted with no moduleType)
                        raise(shownArticle, "view_count", viewsOf("view_", text(shownArticle, "id")));
                    }
                    shownArticles.add(shownArticle);
                }
                articlesPage.put(teethArticles ? "ArticleInfo" : "result", shownArticles);
                return Json.write(articlesPage);
            case "/savefeedarticleslike":
                if ("momdietplan".equals(text(request, "moduleType"))) {
                    // an article of the mother's diet plan, kept for her and counted in /getdietplan
                    act("like_momdietplan", text(request, "articleId"), "1".equals(text(request, "actionStatus")));
                    return "{\"msg\":\"1\",\"result\":\"success\"}";
                }
                // a like (actionStatus 1) or unlike of an articleId, one a user, counted in that feeding or teeth article's likes
                boolean articleLiked = "1".equals(text(request, "actionStatus"));
                if (articleLiked != actions().getOrDefault("like_article", java.util.Set.of()).contains(text(request, "articleId"))) {
                    Map<String, Object> likedArticle = find(seeded("getfeedarticlessummary", "result"), "articleId", text(request, "articleId"));
                    Map<String, Object> likedTeethArticle = find(seeded("getteetharticle", "ArticleInfo"), "id", text(request, "articleId"));
                    if (likedArticle != null || likedTeethArticle != null) {
                        raise(likedArticle != null ? likedArticle : likedTeethArticle, likedArticle != null ? "likeCount" : "like_count", articleLiked ? 1 : -1);
                    }
                    act("like_article", text(request, "articleId"), articleLiked);
                }
                return "{\"msg\":\"1\",\"result\":\"success\",\"success\":\"1\"}";
            case "/getleaderboard":
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(entries(text(request, "contestId")), request)) + "}";
            case "/getdashboard":
                // the contest's entries ranked, and the user's own entry (the posted memoryId, else her latest) with its rank
                Map<String, Object> dashboard = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("getdashboard.json")).replace("{root}", root));
                Map<String, Object> board = (Map<String, Object>) dashboard.get("result");
                List<Object> ranked = entries(text(request, "contestId"));
                Map<String, Object> ownEntry = Map.of();
                for (int rank = 1; rank <= ranked.size(); rank++) {
                    Map<String, Object> entry = (Map<String, Object>) ranked.get(rank - 1);
                    entry.put("rank", rank);
                    entry.put("total", Integer.parseInt(text(entry, "likeCount")) + Integer.parseInt(text(entry, "commentCount")));
                    ownEntry = text(entry, "memoryId").equals(text(request, "memoryId")) || ownEntry.isEmpty() && communityUser().equals(text(entry, "userId")) ? entry : ownEntry;
                }
                board.put("dashboardList", page(ranked, request));
                board.put("loginUserRank", ownEntry);
                return Json.write(dashboard);
            case "/getsimilararticle":
                List<Object> articles = new ArrayList<>(seeded("getsimilararticle", "result"));
                articles.removeIf(each -> shared(text(request, "searchtext"), text((Map<?, ?>) each, "articleTitle")) == 0);
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(articles, request)) + "}";
            case "/getUserActionsCount":
                // that user's answers, the likes on them, her memories, followed questions and the users she follows and who follow her
                String profiled = text(request, "user_id");
                Map<String, Object> tally = new LinkedHashMap<>(Map.of("my_answer_count", 0, "myans_like_count", 0, "profile_description", ""));
                for (Object each : seeded("getquestiondata", "QuestionData")) {
                    tally.put("profile_description", profiled.equals(text((Map<?, ?>) each, "cid")) ? text((Map<?, ?>) each, "user_description") : tally.get("profile_description"));
                    for (Object reply : (List<?>) ((Map<?, ?>) each).get("answers")) {
                        if (profiled.equals(text((Map<?, ?>) reply, "acid"))) {
                            raise(tally, "my_answer_count", 1);
                            raise(tally, "myans_like_count", Integer.parseInt(text((Map<?, ?>) reply, "ans_like_count")));
                            tally.put("profile_description", text((Map<?, ?>) reply, "ans_user_description").isEmpty() ? tally.get("profile_description") : text((Map<?, ?>) reply, "ans_user_description"));
                        }
                    }
                }
                boolean self = profiled.equals(communityUser());
                tally.put("memory_count", ((List<?>) ((Map<?, ?>) Json.parse(answer("/getprofilememories", Map.of("creatorId", profiled, "pageSize", "1000"), root))).get("result")).size());
                tally.put("like_count", self ? actions().getOrDefault("like", java.util.Set.of()).size() : 0);
                tally.put("follow_count", self ? actions().getOrDefault("follow", java.util.Set.of()).size() : 0);
                tally.put("follow_my_user_count", self ? actions().getOrDefault("follow_user", java.util.Set.of()).size() : 0);
                tally.put("follow_user_count", doersOf("follow_user", profiled).size());
                List<Object> ages = new ArrayList<>();
                for (Object child : self && request.get("user_childinfo") instanceof List ? (List<?>) request.get("user_childinfo") : List.of()) {
                    String dob = text((Map<?, ?>) child, "childdob").replaceFirst("[ T].*", "");
                    LocalDate born = LocalDate.parse(dob, DateTimeFormatter.ofPattern(dob.contains("/") ? "dd/MM/yyyy" : dob.matches(".*[A-Za-z].*") ? "dd-MMM-yyyy" : "yyyy-MM-dd", Locale.ENGLISH));
                    ages.add(Map.of("id", text((Map<?, ?>) child, "id"), "age", monthsText(ChronoUnit.MONTHS.between(born, LocalDate.now()))));
                }
                tally.put("child_age", ages);
                return "{\"msg\":\"1\",\"ActionDataCount\":[" + Json.write(tally) + "]}";
            case "/getprofilememories":
                List<Object> made = new ArrayList<>();
                // the memories as /getmemories lists them (their likes counted), those of the creator asked
                for (Object each : (List<?>) ((Map<?, ?>) Json.parse(answer("/getmemories", Map.of(), root))).get("result")) {
                    if (text((Map<?, ?>) each, "memoryCreatorId").equals(text(request, "creatorId"))) {
                        made.add(Map.of("memoryId", text((Map<?, ?>) each, "memoryId"), "memoryImage", text((Map<?, ?>) each, "memoryImage"),
                                "likeCount", ((Map<?, ?>) each).get("likeCount"), "commentCount", ((Map<?, ?>) each).get("commentCount")));
                    }
                }
                int shownMemories = text(request, "pageSize").isEmpty() ? 6 : Integer.parseInt(text(request, "pageSize"));
                return "{\"msg\":\"1\",\"result\":" + Json.write(made.subList(0, Math.min(shownMemories, made.size()))) + "}";
            case "/uploadmemory":
                String memoryId = String.valueOf(9500 + memories.size() + 1);
                if (!text(request, "faceDate").isEmpty()) {
                    dayFaces.put(signedInAuth + ":" + text(request, "frameId"), new String[]{text(request, "image"), text(request, "faceDate"), memoryId});
                }
                // a milestone photo: its date, the frame posted (its frameId, or its milestoneId as the landing posts it) with the frame's title and ids
                Map<String, Object> milestone = new LinkedHashMap<>(Map.of("milestoneDate", text(request, "milestoneDate"), "frameId", text(request, "frameId")));
                for (Object category : text(request, "milestoneDate").isEmpty() ? List.of() : (List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getmilestonesdata.json")))).get("result")) {
                    for (Object frame : (List<?>) ((Map<?, ?>) category).get("frameDetail")) {
                        if (text(request, "frameId").equals(text((Map<?, ?>) frame, "frameId")) || text(request, "frameId").equals(text((Map<?, ?>) frame, "milestoneId"))) {
                            milestone.putAll(Map.of("frameTitle", text((Map<?, ?>) frame, "frameTitle"), "milestoneId", text((Map<?, ?>) frame, "milestoneId"), "milestoneCatId", text((Map<?, ?>) category, "milestoneCatId")));
                        }
                    }
                }
                if (!text(request, "weekNumber").isEmpty() && !text(request, "bumpieDate").isEmpty()) {
                    bumpies.put(signedInAuth + ":" + Integer.parseInt(text(request, "weekNumber")), text(request, "image"));
                }
                memories.add(0, "{\"memoryId\":\"" + memoryId + "\",\"memoryImage\":" + Json.quote(text(request, "image")) + ",\"memoryCaption\":"
                        + Json.quote(text(request, "desc")) + ",\"memoryCreatorId\":" + Json.quote(text(request, "userId").isEmpty() ? communityUser() : text(request, "userId")) + ",\"userName\":"
                        + Json.quote(text(request, "userName")) + ",\"likeCount\":0,\"commentCount\":0,\"imageWidth\":600,\"imageHeight\":600,\"postDateTime\":\"Just now\""
                        + ",\"isShare\":" + Json.quote(text(request, "isShare"))
                        + ",\"childTag\":" + Json.write(((List<?>) (request.get("tagKids") instanceof List ? request.get("tagKids") : List.of())).stream()
                        .map(kid -> Map.of("childId", text((Map<?, ?>) kid, "childId"), "childName", text((Map<?, ?>) kid, "childName"), "chilsGender", text((Map<?, ?>) kid, "gender"), "chilsDob", text((Map<?, ?>) kid, "dob"))).toList())
                        + (text(request, "weekNumber").isEmpty() || text(request, "bumpieDate").isEmpty() ? "" : ",\"bumpie\":{\"weekNumber\":" + Json.quote(text(request, "weekNumber"))
                        + ",\"bumpieDate\":" + Json.quote(text(request, "bumpieDate")) + "}")
                        + (text(request, "milestoneDate").isEmpty() ? "" : ",\"milestone\":" + Json.write(milestone))
                        + (text(request, "contestId").isEmpty() ? "" : ",\"contestRecords\":[{\"contestId\":" + Json.quote(text(request, "contestId")) + ",\"contestName\":"
                        + Json.quote(contestName(text(request, "contestId"))) + ",\"contestStatus\":\"Open\",\"isActive\":1,\"isWinnerbased\":1,\"rank\":1}]") + "}");
                return "{\"msg\":\"1\",\"memoryId\":\"" + memoryId + "\",\"memoryCount\":" + memories.size() + "}";
            case "/uploadMemoryImage":
            case "/uploadImageToS3":
                return text(request, "file").isEmpty() ? "{\"result\":\"failure\"}" : "{\"result\":\"success\",\"image_url\":" + Json.quote(text(request, "file")) + "}";
            case "/getfacedata":
            case "/getfacememorydata":
                List<Object> frames = (List<Object>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getfacedata.json")).replace("{root}", root))).get("result");
                List<Object> faces = new ArrayList<>();
                for (Object each : frames) {
                    Map<String, Object> frame = (Map<String, Object>) each;
                    String[] face = dayFaces.get(signedInAuth + ":" + frame.get("frameId"));
                    if (face != null) {
                        frame.putAll(Map.of("isFaceUploaded", "1", "frameImage", face[0], "faceDate", face[1], "faceId", face[2]));
                    }
                    if ("1".equals(frame.get("isFaceUploaded"))) {
                        faces.add(Map.of("faceId", frame.get("faceId"), "frameImage", frame.get("frameImage"), "faceDate", frame.get("faceDate"), "title", frame.get("title")));
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(path.equals("/getfacedata") ? page(frames, request) : faces) + "}";
            case "/getmybumpiedetails":
                Map<String, Object> bumpieWeeks = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("getmybumpiedetails.json")).replace("{root}", root));
                for (Object each : (List<?>) ((Map<?, ?>) bumpieWeeks.get("result")).get("frameList")) {
                    String bumpie = bumpies.get(signedInAuth + ":" + text((Map<?, ?>) each, "weekNumber"));
                    if (bumpie != null) {
                        ((Map<String, Object>) each).putAll(Map.of("imageUrl", bumpie, "isBumpieLoaded", 1));
                    }
                }
                // the weeks of the page of pageSize at pageNo, so a later page adds none twice
                ((Map<String, Object>) bumpieWeeks.get("result")).put("frameList", page((List<Object>) ((Map<?, ?>) bumpieWeeks.get("result")).get("frameList"),
                        Map.of("pageno", text(request, "pageNo"), "pagesize", text(request, "pageSize"))));
                return Json.write(bumpieWeeks);
            case "/getmybumpiememories":
                // the asker's own bumpies (memories posted with a week), as /getmemories lists them, a page of pageSize at pageNo
                List<Object> bumps = new ArrayList<>();
                for (Object each : (List<?>) ((Map<?, ?>) Json.parse(answer("/getmemories", Map.of(), root))).get("result")) {
                    if (((Map<?, ?>) each).get("bumpie") != null && text((Map<?, ?>) each, "memoryCreatorId").equals(text(request, "creatorId").isEmpty() ? communityUser() : text(request, "creatorId"))) {
                        bumps.add(each);
                    }
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(bumps, Map.of("pageno", text(request, "pageNo"), "pagesize", text(request, "pageSize")))) + "}";
            case "/getmymilestonememories":
                // the asker's own milestone photos (memories posted with a milestoneDate) as /getmymemories lists hers (of the posted childId), a page of pageSize at pageNo
                List<Object> milestonePhotos = new ArrayList<>((List<?>) ((Map<?, ?>) Json.parse(answer("/getmymemories", Map.of("creatorId", text(request, "creatorId"), "childId", text(request, "childId")), root))).get("result"));
                milestonePhotos.removeIf(each -> ((Map<?, ?>) each).get("milestone") == null);
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(milestonePhotos, Map.of("pageno", text(request, "pageNo"), "pagesize", text(request, "pageSize")))) + "}";
            case "/getmilestonesdata":
                // the frames of data/getmilestonesdata.json, those that the member signed in posted a photo to marked as hers with her (latest) photo
                Map<String, String> herFrames = new LinkedHashMap<>();
                for (Object photo : (List<?>) ((Map<?, ?>) Json.parse(answer("/getmymilestonememories", Map.of("pageSize", String.valueOf(memories.size())), root))).get("result")) {
                    herFrames.putIfAbsent(text((Map<?, ?>) ((Map<?, ?>) photo).get("milestone"), "milestoneId"), text((Map<?, ?>) photo, "memoryImage"));
                }
                Map<String, Object> milestoneFrames = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("getmilestonesdata.json")).replace("{root}", root));
                for (Object category : (List<?>) milestoneFrames.get("result")) {
                    for (Object frame : (List<?>) ((Map<?, ?>) category).get("frameDetail")) {
                        if (herFrames.containsKey(text((Map<?, ?>) frame, "milestoneId"))) {
                            ((Map<String, Object>) frame).putAll(Map.of("isMilestoneUploaded", true, "frameImage", herFrames.get(text((Map<?, ?>) frame, "milestoneId"))));
                        }
                    }
                }
                return Json.write(milestoneFrames);
            case "/getmemories":
            case "/getmymemories":
                Map<String, Object> memoryList = (Map<String, Object>) Json.parse(posted(Files.readString(dataDir.resolve("getmymemories.json")).replace("{root}", root), memories));
                // /getmymemories: those of the posted creatorId (else the community user's), and with a childId those tagged with that child
                if (path.equals("/getmymemories")) {
                    String creator = text(request, "creatorId").isEmpty() ? communityUser() : text(request, "creatorId");
                    ((List<Map<String, Object>>) memoryList.get("result")).removeIf(each -> !text(each, "memoryCreatorId").equals(creator)
                            || !text(request, "childId").isEmpty() && ((List<?>) each.getOrDefault("childTag", List.of())).stream().noneMatch(kid -> text((Map<?, ?>) kid, "childId").equals(text(request, "childId"))));
                }
                // a deleted memory in no list, a private one in no other member's
                ((List<Map<String, Object>>) memoryList.get("result")).removeIf(each -> "1".equals(text(each, "isMemoryDeleted")) || Boolean.TRUE.equals(each.get("privacyOption")) && !text(each, "memoryCreatorId").equals(communityUser()));
                // the page asked (pageNo from 1, pageSize memories a page), so a list of more than one page holds each memory once
                if (!text(request, "pageNo").isEmpty()) {
                    memoryList.put("result", page((List<Object>) memoryList.get("result"), Map.of("pageno", text(request, "pageNo"), "pagesize", text(request, "pageSize"))));
                }
                ((List<Map<String, Object>>) memoryList.get("result")).stream().filter(each -> abuseReports.contains(communityUser() + "/0/" + text(each, "memoryId"))).forEach(each -> each.put("isAbuse", true));
                // each memory's likes and comments counted with those /likepost and /postcomment kept, as /getmemorydetails counts them,
                // and its comments as /getmemorycomments lists them, newest first: the row shows the latest
                for (Map<String, Object> each : (List<Map<String, Object>>) memoryList.get("result")) {
                    raise(each, "likeCount", postLikes.getOrDefault("0/" + text(each, "memoryId"), List.of()).size());
                    raise(each, "commentCount", memoryPosts.getOrDefault("comment" + text(each, "memoryId"), List.of()).size());
                    each.put("comments", ((Map<?, ?>) Json.parse(answer("/getmemorycomments", Map.of("memoryId", text(each, "memoryId")), root))).get("result"));
                }
                return Json.write(memoryList);
            case "/abusepost":
                String reportedPost = text(request, "postType") + "/" + text(request, List.of("memoryId", "commentId", "reqReplyId").get(Integer.parseInt(text(request, "postType"))));
                abuseReports.add(communityUser() + "/" + reportedPost);
                act(List.of("memory_abuse", "comment_abuse", "reply_abuse").get(Integer.parseInt(text(request, "postType"))), reportedPost.substring(2), true);
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/postcomment":
            case "/postreply":
                String kind = path.equals("/postcomment") ? "comment" : "reply";
                if (text(request, kind).isEmpty()) {
                    return "{\"msg\":\"0\",\"result\":\"empty " + kind + "\"}";
                }
                if (kind.equals("comment")) {
                    act("memory_comment", text(request, "memoryId"), true);
                }
                String postedId = String.valueOf((kind.equals("comment") ? 7100 : 8100) + ++commentCount);
                memoryPosts.computeIfAbsent(kind + text(request, kind.equals("comment") ? "memoryId" : "commentId"), k -> new ArrayList<>()).add(0,
                        "{\"" + kind + "Id\":\"" + postedId + "\",\"" + kind + "\":" + Json.quote(text(request, kind)) + ",\"userName\":" + Json.quote(text(request, "userName"))
                        + ",\"userGender\":" + Json.quote(text(request, "userGender")) + ",\"" + kind + "CreatorId\":" + Json.quote(communityUser()) + ",\"" + kind + "Date\":\"Just now\",\"likeCount\":0,\"replyCount\":0}");
                return "{\"msg\":\"1\",\"result\":\"success\",\"" + kind + "Id\":\"" + postedId + "\"}";
            case "/getmemorycomments":
            case "/getreplybycomment":
                String parentKey = path.equals("/getmemorycomments") ? "memoryId" : "commentId";
                Map<String, Object> thread = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve(path.substring(1) + ".json")));
                List<Object> threaded = new ArrayList<>(memoryPosts.getOrDefault((parentKey.equals("memoryId") ? "comment" : "reply") + text(request, parentKey), List.of()).stream().map(each -> Json.parse(withReplies(each))).toList());
                for (Object each : ((List<?>) thread.get("result")).stream().filter(each -> text((Map<?, ?>) each, parentKey).equals(text(request, parentKey))).toList()) {
                    if (parentKey.equals("memoryId")) {
                        // a data comment's reply count takes the replies posted to it, the newest its lastreply
                        List<String> postedReplies = memoryPosts.getOrDefault("reply" + text((Map<?, ?>) each, "commentId"), List.of());
                        raise((Map<String, Object>) each, "replyCount", postedReplies.size());
                        if (!postedReplies.isEmpty()) {
                            ((Map<String, Object>) each).put("lastreply", List.of(Json.parse(postedReplies.get(0))));
                        }
                    }
                    threaded.add(each);
                }
                // each comment's (postType 1) or reply's (2) likes counted with those /likepost kept
                threaded.forEach(each -> raise((Map<String, Object>) each, "likeCount", postLikes.getOrDefault(parentKey.equals("memoryId") ? "1/" + text((Map<?, ?>) each, "commentId")
                        : "2/" + text((Map<?, ?>) each, "replyId"), List.of()).size()));
                thread.put("result", threaded);
                if (parentKey.equals("memoryId")) {
                    // the memory's comment count, which the app keeps for its row (not the data file's)
                    thread.put("commentCount", String.valueOf(threaded.size()));
                }
                return Json.write(thread);
            case "/likepost":
                // postType 0 likes a memory, 1 a comment, 2 a reply (status 1 likes, else unlikes)
                String likedPost = text(request, "postType") + "/" + text(request, List.of("memoryId", "commentId", "reqReplyId").get(Integer.parseInt(text(request, "postType"))));
                List<Object> likes = postLikes.computeIfAbsent(likedPost, key -> new ArrayList<>());
                likes.removeIf(like -> communityUser().equals(text((Map<?, ?>) like, "likeCreaterid")));
                act(List.of("memory_like", "comment_like", "reply_like").get(Integer.parseInt(text(request, "postType"))), likedPost.substring(2), "1".equals(text(request, "status")));
                if ("1".equals(text(request, "status"))) {
                    likes.add(0, Map.of("userName", text(request, "userName"), "userDesc", "", "userGender", text(request, "userGender"), "likeCreaterid", communityUser(),
                            "likeId", String.valueOf(6100 + ++commentCount), "like_createdate", "Just now", "likeflag", 1));
                }
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getmemorylikes":
                // postType 0 lists a memory's likers, 1 a comment's, 2 a reply's: those posted, then the data's (data/getmemorylikes.json names their postType and id)
                String likedKey = List.of("memoryId", "commentId", "replyId").get(Integer.parseInt(text(request, "postType")));
                List<Object> likers = new ArrayList<>(postLikes.getOrDefault(text(request, "postType") + "/" + text(request, likedKey), List.of()));
                ((List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getmemorylikes.json")))).get("result")).stream()
                        .filter(like -> text((Map<?, ?>) like, "postType").equals(text(request, "postType")) && text((Map<?, ?>) like, likedKey).equals(text(request, likedKey))).forEach(likers::add);
                return "{\"msg\":\"1\",\"result\":" + Json.write(page(likers, request)) + "}";
            case "/deletemymemory":
            case "/setprivacyoption":
                // her own memory of the posted memoryId, deleted (isMemoryDeleted; the face-a-day frame or bumpie week that it filled is empty again) or made private or public (privacyOption)
                String ownMemory = "failure";
                for (int i = 0; i < memories.size(); i++) {
                    Map<String, Object> own = (Map<String, Object>) Json.parse(memories.get(i));
                    if (text(own, "memoryId").equals(text(request, "memoryId")) && text(own, "memoryCreatorId").equals(communityUser())) {
                        if (path.equals("/deletemymemory")) {
                            own.put("isMemoryDeleted", 1);
                            dayFaces.entrySet().removeIf(face -> face.getKey().startsWith(signedInAuth + ":") && face.getValue()[2].equals(text(own, "memoryId")));
                            bumpies.entrySet().removeIf(bump -> bump.getKey().startsWith(signedInAuth + ":") && bump.getValue().equals(text(own, "memoryImage")));
                        } else {
                            own.put("privacyOption", Boolean.parseBoolean(text(request, "privacyOption")));
                        }
                        memories.set(i, Json.write(own));
                        ownMemory = "success";
                    }
                }
                return "{\"msg\":\"1\",\"result\":\"" + ownMemory + "\"}";
            case "/getmemorydetails":
                // the memory of data/getmemorydetails.json or posted to /uploadmemory, with its comments as /getmemorycomments lists them and its likes counted
                Map<String, Object> memory = find((List<Object>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getmemorydetails.json")))).get("result"), "memoryId", text(request, "memoryId"));
                for (String each : memory == null ? memories : List.<String>of()) {
                    memory = text((Map<?, ?>) Json.parse(each), "memoryId").equals(text(request, "memoryId")) ? (Map<String, Object>) Json.parse(each) : memory;
                }
                if (memory == null) {
                    return "{\"msg\":\"0\",\"result\":[]}";
                }
                List<?> memoryComments = (List<?>) ((Map<?, ?>) Json.parse(answer("/getmemorycomments", Map.of("memoryId", text(request, "memoryId")), root))).get("result");
                memory.put("comments", memoryComments);
                memory.put("commentCount", memoryComments.size());
                raise(memory, "likeCount", postLikes.getOrDefault("0/" + text(request, "memoryId"), List.of()).size());
                return "{\"msg\":\"1\",\"result\":[" + Json.write(memory) + "]}";
            case "/getreplydetailsbycomment":
                // the comment (of the data or posted) with its replies, as /getreplybycomment lists them
                Map<String, Object> replied = find((List<Object>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getmemorycomments.json")))).get("result"), "commentId", text(request, "commentId"));
                for (Map.Entry<String, List<String>> posts : memoryPosts.entrySet()) {
                    for (String each : posts.getKey().startsWith("comment") ? posts.getValue() : List.<String>of()) {
                        replied = text((Map<?, ?>) Json.parse(each), "commentId").equals(text(request, "commentId")) ? (Map<String, Object>) Json.parse(each) : replied;
                    }
                }
                if (replied == null) {
                    return "{\"msg\":\"0\"}";
                }
                List<?> replies = (List<?>) ((Map<?, ?>) Json.parse(answer("/getreplybycomment", Map.of("commentId", text(request, "commentId")), root))).get("result");
                replied.put("lastreply", replies);
                replied.put("replyCount", replies.size());
                return "{\"msg\":\"1\",\"result\":" + Json.write(replied) + "}";
            case "/setmarkdonestatus":
            case "/preginspectionSetmarkdonestatus":
                // a dose is marked for the member signed in and the posted child only, a check-up test for the mother
                marked.put(path + markKey(path, request), text(request, "markdate"));
                Map<String, Object> marking = new LinkedHashMap<>(Map.of("comment", text(request, "comment"), "imageurl", text(request, "imageurl"), "updatedate", text(request, "markdate")));
                if (request.containsKey("wt") || request.containsKey("ht") || request.containsKey("hc")) {
                    // the growth measured that day, which View details reads back with its units
                    Map<String, Object> measured = new LinkedHashMap<>();
                    for (String key : new String[] {"dt", "wt", "ht", "htut", "hc", "hcut"}) {
                        measured.put(key, request.containsKey(key) ? request.get(key) : 0);
                    }
                    marking.put("grwothdetails", measured);
                }
                markNotes.put(markKey(path, request), Json.write(marking));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getmarkdonedetails":
                // a dose marked for the posted child: its own notes and date; else the data's record, of a dose given to child 101
                String markNote = markNotes.get(markKey("", request));
                boolean givenInData = text(request, "childid").equals("101") && ((List<?>) ((Map<?, ?>) Json.parse(answer("/getVaccinationDetails", Map.of("childid", "101"), root))).get("stages")).stream()
                        .flatMap(stage -> ((List<?>) ((Map<?, ?>) stage).get("vaccine")).stream()).anyMatch(dose -> text((Map<?, ?>) dose, "doseid").equals(text(request, "doseid")) && "Given".equals(((Map<?, ?>) dose).get("vaccineStatus")));
                return markNote != null ? "{\"msg\":\"1\",\"result\":" + markNote + "}" : givenInData ? Files.readString(dataDir.resolve("getmarkdonedetails.json")) : "{\"msg\":\"1\",\"result\":{}}";
            case "/preginspectionGetmarkdonedetails":
                // the posted test (its title and weeks) with the mother's own notes, photo and date as she marked it
                Map<String, Object> testDetails = (Map<String, Object>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("preginspectionGetmarkdonedetails.json")))).get("result");
                Map<String, Object> checkup = find((List<Object>) ((Map<?, ?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getpregnancyinspectiontest.json")))).get("result")).get("test"), "id", text(request, "testid"));
                Map<?, ?> testNote = (Map<?, ?>) Json.parse(markNotes.getOrDefault(markKey(path, request), "{}"));
                for (String key : new String[] {"title", "startWeek", "endWeek"}) {
                    testDetails.put(key, checkup == null ? "" : checkup.get(key));
                }
                testDetails.putAll(Map.of("comment", text(testNote, "comment"), "imageurl", text(testNote, "imageurl"), "date", text(testNote, "updatedate")));
                return "{\"msg\":\"1\",\"result\":" + Json.write(testDetails) + "}";
            case "/setreminder":
            case "/preginspection_setreminder":
                // a dose's reminder is kept for the member signed in and the posted child only, a check-up test's for the mother
                reminded.put(path + markKey(path, request), "{\"date\":" + Json.quote(text(request, "date")) + ",\"type\":"
                        + Json.quote(text(request, "type")) + "}");
                return "{\"msg\":\"1\",\"result\":\"success\",\"markdone\":\"success\"}";
            case "/removeuserreminderinfo":
                // the pregnancy's reminders go with her due date
                reminded.keySet().removeIf(key -> key.startsWith("/preginspection_setreminder" + signedInAuth + "/"));
                return "{\"msg\":\"1\"}";
            case "/getreminderdetails":
            case "/preginspection_getreminderdetails":
                // the posted child's own reminder; else the data's, of child 101 only
                String reminder = reminded.get(path.replace("get", "set").replace("details", "") + markKey(path, request));
                return reminder == null ? (path.startsWith("/preg") || text(request, "childid").equals("101") ? Files.readString(dataDir.resolve(path.substring(1) + ".json")) : "{\"msg\":\"1\",\"result\":[],\"status\":1,\"vaccinestatus\":1}")
                        : "{\"msg\":\"1\",\"result\":[" + reminder + "],\"status\":1,\"vaccinestatus\":1,\"remiderStatus\":1,\"allTestRemiderStatus\":0}";
            case "/getVaccinationDetails":
            case "/getpregnancyinspectiontest":
                boolean pregnancy = path.startsWith("/getpreg");
                String schedule = Files.readString(dataDir.resolve(path.substring(1) + ".json")).replace("{root}", root);
                for (Map.Entry<String, String> done : marked.entrySet()) {
                    String id = done.getKey().replaceFirst("^/setmarkdonestatus" + signedInAuth + "/" + text(request, "childid").replaceAll("\\W", "") + "/", "");
                    if (!id.equals(done.getKey())) {
                        schedule = schedule.replaceAll("(\\{[^{}]*\"vaccineStatus\": \")[^\"]*(\"[^{}]*\"doseid\": \"" + id.replaceAll("\\W", "") + "\"[^{}]*\"givenOn\": \")[^\"]*\"",
                                "$1Given$2" + bornOn(done.getValue()).format(DAY) + "\"");
                    }
                }
                if (pregnancy) {
                    // each test for the mother signed in: done on the day she marked it, else overdue once her week is past its weeks, else upcoming;
                    // due in its first week of her pregnancy; the day of its reminder as /preginspection_setreminder set it (dd MMM yyyy); and the counts of the tests' statuses
                    Map<String, Object> checkups = (Map<String, Object>) ((Map<?, ?>) Json.parse(schedule)).get("result");
                    LocalDate weekZero = dueDate().minusDays(280);
                    DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
                    for (Object each : (List<?>) checkups.get("test")) {
                        Map<String, Object> test = (Map<String, Object>) each;
                        String given = marked.get("/preginspectionSetmarkdonestatus" + markKey("/preg", Map.of("testid", text(test, "id"))));
                        test.put("status", given != null ? "done" : mothersWeek() > ((Number) test.get("endWeek")).intValue() ? "overdue" : "upcoming");
                        test.put("givenOn", given == null || given.isEmpty() ? "" : bornOn(given).format(shown));
                        test.put("dueOn", weekZero.plusWeeks(((Number) test.get("startWeek")).intValue()).format(shown));
                        String testReminder = reminded.get("/preginspection_setreminder" + markKey("/preg", Map.of("testid", text(test, "id"))));
                        if (testReminder != null) {
                            test.put("reminderDate", bornOn(text((Map<?, ?>) Json.parse(testReminder), "date")).format(shown));
                            test.put("reminderStatus", 1);
                        }
                    }
                    checkups.put("currentWeek", mothersWeek());
                    for (String[] count : new String[][] {{"doneCount", "done"}, {"overdueCount", "overdue"}, {"upcomingCount", "upcoming"}}) {
                        checkups.put(count[0], ((List<?>) checkups.get("test")).stream().filter(test -> count[1].equals(((Map<?, ?>) test).get("status"))).count());
                    }
                    return "{\"msg\":\"1\",\"result\":" + Json.write(checkups) + "}";
                }
                Map<String, Object> vaccinations = (Map<String, Object>) Json.parse(schedule);
                if (!text(request, "stageid").isEmpty()) {
                    // the stage of a dose tapped on the child's card opens
                    vaccinations.put("currentStage", text(request, "stageid"));
                }
                // another child than the data's (born 2025-09-29): her doses fall due from her own date of birth, overdue once past
                long fromBirth = text(request, "dob").isEmpty() || text(request, "childid").equals("101") ? 0 : ChronoUnit.DAYS.between(LocalDate.parse("2025-09-29"), bornOn(text(request, "dob")));
                for (Object stage : fromBirth == 0 ? List.of() : (List<?>) vaccinations.get("stages")) {
                    for (Object dose : (List<?>) ((Map<?, ?>) stage).get("vaccine")) {
                        LocalDate due = bornOn(text((Map<?, ?>) dose, "dueon")).plusDays(fromBirth);
                        ((Map<String, Object>) dose).put("dueon", due.format(DAY));
                        if (!marked.containsKey("/setmarkdonestatus" + signedInAuth + "/" + text(request, "childid") + "/" + text((Map<?, ?>) dose, "doseid"))) {
                            ((Map<String, Object>) dose).put("vaccineStatus", due.isBefore(LocalDate.now()) ? "Overdue" : "Upcoming");
                            ((Map<String, Object>) dose).put("givenOn", "");
                        }
                    }
                }
                for (Object stage : (List<?>) vaccinations.get("stages")) {
                    for (Object dose : (List<?>) ((Map<?, ?>) stage).get("vaccine")) {
                        // the reminder that /setreminder set for the posted child's dose
                        String doseReminder = reminded.get("/setreminder" + signedInAuth + "/" + text(request, "childid") + "/" + text((Map<?, ?>) dose, "doseid"));
                        if (doseReminder != null) {
                            ((Map<String, Object>) dose).put("reminderdate", bornOn(text((Map<?, ?>) Json.parse(doseReminder), "date")).format(DAY));
                        }
                    }
                    for (String[] count : new String[][] {{"givenCount", "Given"}, {"overDueCount", "Overdue"}, {"upCommingCount", "Upcoming"}}) {
                        ((Map<String, Object>) stage).put(count[0], ((List<?>) ((Map<?, ?>) stage).get("vaccine")).stream().filter(dose -> count[1].equals(((Map<?, ?>) dose).get("vaccineStatus"))).count());
                    }
                }
                return Json.write(vaccinations);
            case "/vaccinationSummary":
                Map<String, Object> summary = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("vaccinationSummary.json")));
                Map<String, Object> summed = (Map<String, Object>) ((List<?>) summary.get("vaccinationSummary")).get(0);
                List<Map<?, ?>> doses = new ArrayList<>();
                for (Object stage : (List<?>) ((Map<?, ?>) Json.parse(answer("/getVaccinationDetails", Map.of("childid", text(summed, "childId")), root))).get("stages")) {
                    doses.addAll((List<Map<?, ?>>) ((Map<?, ?>) stage).get("vaccine"));
                }
                for (String[] count : new String[][] {{"givenCnt", "Given"}, {"overdueCnt", "Overdue"}, {"upcomingsCnt", "Upcoming"}}) {
                    summed.put(count[0], doses.stream().filter(dose -> count[1].equals(dose.get("vaccineStatus"))).count());
                }
                ((List<?>) summed.get("upcomings")).removeIf(due -> doses.stream().anyMatch(dose -> "Given".equals(dose.get("vaccineStatus")) && dose.get("vaccinetitle").equals(((Map<?, ?>) due).get("title"))));
                for (Object child : (List<?>) ((Map<?, Object>) request).getOrDefault("childinfo", List.of())) {
                    Map<String, Object> grown = growthOf(text((Map<?, ?>) child, "childid"), text((Map<?, ?>) child, "dob"));
                    // the community page's children and those the signed-in user added in My Children
                    if (signedInUser().getOrDefault("children", "").contains("\"childid\":\"" + text((Map<?, ?>) child, "childid") + "\"")) {
                        // her counts and the doses not given yet, from her own schedule
                        Map<String, Object> hers = new LinkedHashMap<>(Map.of("childId", text((Map<?, ?>) child, "childid"), "growthdetails", grown, "upcomings", new ArrayList<>()));
                        for (Object stage : (List<?>) ((Map<?, ?>) Json.parse(answer("/getVaccinationDetails", (Map<?, ?>) child, root))).get("stages")) {
                            for (Object dose : (List<?>) ((Map<?, ?>) stage).get("vaccine")) {
                                String status = text((Map<?, ?>) dose, "vaccineStatus");
                                hers.merge(status.equals("Given") ? "givenCnt" : status.equals("Overdue") ? "overdueCnt" : "upcomingsCnt", 1, (a, b) -> (Integer) a + 1);
                                if (!status.equals("Given")) {
                                    ((List<Object>) hers.get("upcomings")).add(Map.of("childid", text((Map<?, ?>) child, "childid"), "title", text((Map<?, ?>) dose, "vaccinetitle"), "vaccinedate", text((Map<?, ?>) dose, "dueon"),
                                            "vaccineid", text((Map<?, ?>) dose, "vaccineid"), "stageid", text((Map<?, ?>) stage, "stageid"), "dosetype", text((Map<?, ?>) dose, "dosetype")));
                                }
                            }
                        }
                        ((List<Object>) summary.get("vaccinationSummary")).add(hers);
                    } else if (text((Map<?, ?>) child, "childid").equals(text(summed, "childId")) && !grown.isEmpty()) {
                        summed.put("growthdetails", grown);
                    }
                }
                if (signedInUser().isEmpty() || !member(signedInUser()).contains("{\"childid\":\"101\"")) {
                    // the data's child 101 only while her details list her (My Children may have removed her)
                    ((List<?>) summary.get("vaccinationSummary")).remove(summed);
                }
                return Json.write(summary);
            case "/addgrowthdetails":
                if (text(request, "chid").isEmpty() || !text(request, "dt").matches("\\d+")) {
                    return "{\"msg\":\"0\",\"result\":\"A growth entry needs a child and a date\"}";
                }
                Map<String, String> entry = new LinkedHashMap<>();
                for (String key : new String[] {"dt", "wt", "ht", "htut", "hc", "hcut"}) {
                    entry.put(key, text(request, key));
                }
                // one entry a day: a second one of the same date takes its place
                List<Map<String, String>> entries = growth(text(request, "chid"));
                entries.removeIf(each -> each.get("dt").equals(entry.get("dt")));
                entries.add(entry);
                entries.sort(java.util.Comparator.comparing(each -> Long.parseLong(each.get("dt"))));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getchartgrowthdetails":
                // the usual ranges and, for child 101, the data's measurements; then the entries posted for the child, by date, aged in months from the posted dob
                Map<String, Object> grownChart = (Map<String, Object>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getchartgrowthdetails.json")))).get("result");
                Map<String, List<Object>> recent = (Map<String, List<Object>>) grownChart.get("recent_measurement");
                List<Object> measured = (List<Object>) grownChart.get("measurement");
                if (!"101".equals(text(request, "chid"))) {
                    recent.values().forEach(List::clear);
                    measured.clear();
                }
                // the data's days stand as UTC midnights: each is sent as this zone's midnight of that day, as the app sends a day entered
                for (List<Object> list : List.of(recent.get("recent_wt"), recent.get("recent_ht"), recent.get("recent_hd_cir"), measured)) {
                    list.forEach(each -> ((Map<String, Object>) each).put("date", String.valueOf(LocalDate.ofEpochDay(Long.parseLong(text((Map<?, ?>) each, "date")) / 86400)
                            .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond())));
                }
                for (Map<String, String> each : growth(text(request, "chid"))) {
                    String age = String.valueOf(ageInMonths(text(request, "dob"), Long.parseLong(each.get("dt"))));
                    for (String[] measure : new String[][] {{"recent_wt", "wt", "weight", "id"}, {"recent_ht", "ht", "height", "htut"}, {"recent_hd_cir", "hc", "hc", "hcut"}}) {
                        if (!each.get(measure[1]).isEmpty()) {
                            // a weight's "id" is its unit (0: kg); a height's or head's its number
                            Map<String, String> point = new LinkedHashMap<>(Map.of("age", age, "date", each.get("dt"), measure[2], each.get(measure[1]), measure[3], measure[3].equals("id") ? "0" : each.get(measure[3])));
                            point.putIfAbsent("id", String.valueOf(recent.get(measure[0]).size() + 1));
                            recent.get(measure[0]).add(point);
                        }
                    }
                    // a quantity not measured is 0, which the chart leaves out
                    measured.add(Map.of("months", age, "date", each.get("dt"), "weight", each.get("wt").isEmpty() ? "0" : each.get("wt"), "height", each.get("ht").isEmpty() ? "0" : each.get("ht"),
                            "circumference", each.get("hc").isEmpty() ? "0" : each.get("hc")));
                }
                for (List<Object> list : List.of(recent.get("recent_wt"), recent.get("recent_ht"), recent.get("recent_hd_cir"), measured)) {
                    list.sort(java.util.Comparator.comparing(each -> Long.parseLong(text((Map<?, ?>) each, "date"))));
                }
                return "{\"msg\":\"1\",\"result\":" + Json.write(grownChart) + "}";
            case "/getbabygrowthsummary":
                // months 1 to 24 of data/getbabygrowthsummary.json, the current one the posted child's age today
                Map<?, ?> summaryChild = (Map<?, ?>) ((List<?>) request.get("childinfo")).get(0);
                long age = Math.max(1, Math.min(24, ageInMonths(text(summaryChild, "dob"), java.time.Instant.now().getEpochSecond())));
                List<Object> stages = new ArrayList<>();
                List<Object> months = new ArrayList<>();
                for (Object each : (List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getbabygrowthsummary.json")))).get("months")) {
                    String month = text((Map<?, ?>) each, "month");
                    stages.add(Map.of("stageId", month, "stageName", monthsText(Long.parseLong(month)), "wpArticleId", String.valueOf(100 + Integer.parseInt(month)), "weekName", ""));
                    List<Object> monthArticles = new ArrayList<>();
                    for (Object topic : (List<?>) ((Map<?, ?>) each).get("articles")) {
                        String id = month + (monthArticles.size() + 1);
                        Map<String, Object> article = new LinkedHashMap<>(Map.of("articleId", id, "articleTitle", ((List<?>) topic).get(0), "stageName", ((List<?>) topic).get(1),
                                "articleText", ((List<?>) topic).get(2), "articleUrl", root + "/articles/" + id + "?pagetype=communitywebview&communityWebViewUrl=" + root + "/articles/" + id, "stageId", month, "weekName", monthsText(Long.parseLong(month)), "weekNo", ""));
                        article.putAll(Map.of("articleImage", Files.isRegularFile(dataDir.resolve("images/articles/" + id + ".jpg")) ? root + "/images/articles/" + id + ".jpg" : "",
                                "imgWidth", 600, "imgHeight", 400, "viewCount", 0, "likeCount", 0, "isViewed", false, "isLiked", false));
                        monthArticles.add(article);
                    }
                    months.add(Map.of("month", month, "memoryId", "", "memoryImgUrl", Files.isRegularFile(dataDir.resolve("images/growth/month" + month + ".jpg")) ? root + "/images/growth/month" + month + ".jpg" : "",
                            "memoryHeight", 400, "memoryWidth", 600, "articles", monthArticles));
                }
                return "{\"msg\":\"1\",\"currentStageId\":\"" + age + "\",\"currentStage\":\"" + monthsText(age) + "\",\"stageResponse\":" + Json.write(stages) + ",\"result\":" + Json.write(months) + "}";
            case "/getdietplan":
                // the mother's plan (moduleType momdietplan) or the child's, one article a stage; the current stage the posted stageId,
                // else the one holding the child's age (dob) or the month of the pregnancy (her due date calculator's last entry, else her due date)
                Map<?, ?> plan = (Map<?, ?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getdietplan.json")))).get("momdietplan".equals(text(request, "moduleType")) ? "momdietplan" : "babydietplan");
                Map<?, ?> due = (Map<?, ?>) Json.parse(dueInput.getOrDefault(signedInAuth, NO_DUE_INPUT));
                long month = "momdietplan".equals(text(request, "moduleType"))
                        ? 1 + ChronoUnit.DAYS.between(text(due, "lmpDate").isEmpty() && text(due, "conceptionDate").isEmpty() ? dueDate().minusDays(280)
                                : LocalDate.parse(text(due, "lmpDate").isEmpty() ? text(due, "conceptionDate") : text(due, "lmpDate"), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)).minusDays(text(due, "lmpDate").isEmpty() ? 14 : 0), LocalDate.now()) / 30
                        : ageInMonths(text(request, "dob"), java.time.Instant.now().getEpochSecond());
                String stage = text(request, "stageId");
                for (Object each : (List<?>) plan.get("stageResponse")) {
                    stage = text(request, "stageId").isEmpty() && ((Number) ((Map<?, ?>) each).get("fromMonth")).longValue() <= month ? text((Map<?, ?>) each, "stageId") : stage;
                }
                String planModule = "momdietplan".equals(text(request, "moduleType")) ? "momdietplan" : "babydietplan", planLikes = "like_" + planModule, planViews = "view_" + planModule;
                List<Object> planArticles = new ArrayList<>();
                for (Object each : (List<?>) plan.get("result")) {
                    // each article's likes counted with those of the members who liked it, and whether she did
                    Map<String, Object> article = new LinkedHashMap<>((Map<String, Object>) each);
                    raise(article, "likeCount", doersOf(planLikes, text(article, "articleId")).size());
                    article.put("isLiked", actions().getOrDefault(planLikes, java.util.Set.of()).contains(text(article, "articleId")));
                    // and its views, each a visit of a member ("ID N", her Nth view), and whether she viewed it
                    raise(article, "viewCount", viewsOf(planViews, text(article, "articleId")));
                    article.put("isViewed", actions().getOrDefault(planViews, java.util.Set.of()).stream().anyMatch(view -> view.startsWith(text(article, "articleId") + " ")));
                    planArticles.add(article);
                }
                return "{\"msg\":\"1\",\"currentStageId\":" + (stage.isEmpty() ? "1" : stage) + ",\"stageResponse\":" + Json.write(plan.get("stageResponse")) + ",\"result\":" + Json.write(planArticles) + "}";
            case "/savearticlelikeaction":
                // a like (actionStatus 1) or unlike of an article of the child's diet plan, kept for her and counted in /getdietplan
                act("like_babydietplan", text(request, "articleId"), "1".equals(text(request, "actionStatus")));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/savearticleviewaction":
            case "/momsavearticleviewaction":
                // her view of an article of the child's or (moduleType momdietplan) the mother's diet plan, each one counted in /getdietplan
                // (with no moduleType: a teeth article's, counted in /getteetharticle)
                String viewed = "view_" + (path.equals("/savearticleviewaction") ? "babydietplan" : text(request, "moduleType"));
                act(viewed, text(request, "articleId") + " " + actions().getOrDefault(viewed, java.util.Set.of()).size(), true);
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/momsavesharearticle":
            case "/savesharearticle":
                // a diet plan article's share (the mother's, moduleType momdietplan, or the child's) is taken for an article of that plan
                Map<?, ?> sharedPlan = (Map<?, ?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getdietplan.json")))).get("momdietplan".equals(text(request, "moduleType")) ? "momdietplan" : "babydietplan");
                return ((List<?>) sharedPlan.get("result")).stream().anyMatch(article -> text((Map<?, ?>) article, "articleId").equals(text(request, "articleId")))
                        ? "{\"msg\":\"1\",\"result\":\"success\"}" : "{\"msg\":\"0\",\"result\":\"No such article\"}";
            case "/insertteethdata":
                LocalDate erupted = LocalDate.parse(text(request, "toothDate"), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
                teeth.put(signedInAuth + ":" + text(request, "childId") + ":" + text(request, "toothId").replaceAll("\\W", ""), erupted + "T00:00:00.000Z");
                return "{\"msg\":\"1\"}";
            case "/getchildteetheruptiondetail":
                // the posted child's teeth (the data's dates for child 101 only), with those she added for her, and her age from her date of birth
                String chart = Files.readString(dataDir.resolve("getchildteetheruptiondetail.json"));
                chart = text(request, "childId").equals("101") ? chart : chart.replaceAll("(\"toothErruptionDate\": )\"[^\"]*\"", "$1\"\"");
                String teethOf = signedInAuth + ":" + text(request, "childId") + ":";
                for (Map.Entry<String, String> tooth : teeth.entrySet()) {
                    chart = tooth.getKey().startsWith(teethOf) ? chart.replaceAll("(\"toothId\": \"" + tooth.getKey().substring(teethOf.length()) + "\"[^}]*\"toothErruptionDate\": )\"[^\"]*\"", "$1\"" + tooth.getValue() + "\"") : chart;
                }
                Map<String, Object> toothChild = signedInUser().isEmpty() ? null : find((List<Object>) ((Map<?, ?>) Json.parse(member(signedInUser()))).get("UserChildList"), "childid", text(request, "childId"));
                return chart.replaceFirst("\"ageInMonths\": \\d+", "\"ageInMonths\": " + ageInMonths(toothChild == null ? "" : text(toothChild, "childdateofbirth"), java.time.Instant.now().getEpochSecond()));
            case "/login/user/register":
                Map<?, ?> user = request.get("user") instanceof Map ? (Map<?, ?>) request.get("user") : request;
                Map<String, String> registered = register(text(user, "EmailAddress"), text(user, "Password"), text(user, "FirstName"), text(user, "Mobile"),
                        !text(user, "FBtoken").isEmpty() || !text(user, "GPlusToken").isEmpty());
                return "{\"RegisterUserResult\":{\"auth\":" + Json.quote(registered.getOrDefault("auth", "")) + ",\"email\":" + Json.quote(text(user, "EmailAddress"))
                        + ",\"UserId\":" + Json.quote(registered.getOrDefault("fcaccountid", "0")) + ",\"NewRegistration\":" + "1".equals(registered.get("IsNewUser"))
                        + ",\"ErrorMessage\":" + Json.quote(registered.getOrDefault("error", "")) + "}}";
            case "/login/user/login":
                Map<String, String> signedIn = signIn(decode(text(request, "Email")), decode(text(request, "Password")));
                return "{\"LoginUserResult\":{\"AUTH\":" + Json.quote(signedIn.getOrDefault("auth", "")) + ",\"EmailID\":" + Json.quote(signedIn.getOrDefault("emailid", ""))
                        + ",\"ErrorMsg\":" + Json.quote(signedIn.getOrDefault("error", "")) + ",\"ErrorMsgApp\":" + Json.quote(signedIn.getOrDefault("error", ""))
                        + ",\"Expiry\":\"\",\"UserId\":" + Json.quote(signedIn.getOrDefault("fcaccountid", "0")) + ",\"IsNewRegistration\":false}}";
            case "/login/user/resetpassword":
                Map<String, String> resetting = users.get(text(request, "Email").toLowerCase(Locale.ROOT));
                if (resetting != null) {
                    resetting.put("gid", "gid-" + resetting.get("fcaccountid"));
                    System.out.println("mail to " + resetting.get("emailid") + ": reset your password at " + root + "/login/resetpassword?pid=" + resetting.get("gid"));
                }
                return "{\"ResetPasswordResult\":\"" + (resetting != null ? "Success" : "No account with this email") + "\"}";
            case "/login/user/validate":
            case "/login/user/updatepassword":
                Map<String, String> linked = null;
                for (Map<String, String> each : users.values()) {
                    linked = text(request, "gid").equals(each.get("gid")) ? each : linked;
                }
                if (path.endsWith("validate") || linked == null || text(request, "pwd").isEmpty()) {
                    return "{\"validategidResult\":" + (linked != null) + ",\"updatepResult\":false}";
                }
                linked.put("password", text(request, "pwd"));
                linked.remove("gid");
                return "{\"updatepResult\":true}";
            case "/login/user/changepassword":
                Map<String, String> changing = users.get(text(request, "sUsername").toLowerCase(Locale.ROOT));
                boolean changed = changing != null && changing.get("password").equals(text(request, "sOldPassword"))
                        && changing.get("auth").equals(text(request, "auth")) && !text(request, "sNewPassword").isEmpty();
                if (changed) {
                    changing.put("password", text(request, "sNewPassword"));
                }
                return "{\"ChangePasswordResult\":" + changed + "}";
            case "/api/user/details":
            case "/login/profile":
                Map<String, String> member = null;
                for (Map<String, String> each : users.values()) {
                    member = each.get("auth").equals(text(request, path.equals("/login/profile") ? "FC_AUTH" : "fcauth"))
                            || path.equals("/login/profile") && !request.containsKey("FC_AUTH") ? each : member;
                }
                if (member == null) {
                    throw new IllegalArgumentException("no user signed in with this auth");
                }
                return path.equals("/login/profile") ? handover(member, "loginsucess") : member(member);
            case "/api/user/child/update":
                Map<?, ?> child = (Map<?, ?>) request.get("objUserChild");
                String updated = text(child, "ChildId").replaceAll("\\W", "");
                for (Map<String, String> each : users.values()) {
                    if (each.get("auth").equals(text(child, "UE")) && updated.equals("0")) {
                        // "0" is her due date (the expected child, never given an id): its DOB is kept as her expectingdate
                        each.put("expectingdate", bornOn(text(child, "DOB")).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)));
                        return member(each);
                    }
                    if (each.get("auth").equals(text(child, "UE")) && (updated.equals("101") || each.getOrDefault("children", "").contains("{\"childid\":\"" + updated + "\""))) {
                        String kept = ",{\"childid\":\"" + updated + "\",\"childname\":" + Json.quote(text(child, "ChildName")) + ",\"childdateofbirth\":\"" + bornOn(text(child, "DOB"))
                                + "\",\"childgender\":\"" + (text(child, "Gender").equalsIgnoreCase("boy") ? 1 : 0) + "\",\"isdeleted\":\"0\",\"childphotopath\":" + Json.quote(text(child, "childPhoto")) + "}";
                        if (updated.equals("101")) {
                            each.put("child101", kept);
                        } else {
                            each.put("children", each.get("children").replaceAll(",\\{\"childid\":\"" + updated + "\"[^}]*\\}", java.util.regex.Matcher.quoteReplacement(kept)));
                        }
                        return member(each);
                    }
                }
                throw new IllegalArgumentException("no such child of a user signed in with this auth");
            case "/api/user/child/add":
                Map<?, ?> born = (Map<?, ?>) request.get("objUserChild");
                for (Map<String, String> each : users.values()) {
                    if (each.get("auth").equals(text(born, "UE"))) {
                        String childId = String.valueOf(201 + childrenAdded++);
                        each.merge("children", ",{\"childid\":\"" + childId + "\",\"childname\":" + Json.quote(text(born, "ChildName")) + ",\"childdateofbirth\":\""
                                + LocalDate.parse(text(born, "DOB"), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) + "\",\"childgender\":\""
                                + (text(born, "Gender").equalsIgnoreCase("boy") ? 1 : 0) + "\",\"isdeleted\":\"0\",\"childphotopath\":" + Json.quote(text(born, "childPhoto")) + "}", String::concat);
                        return "{\"InsertChildInformation_appResult\":\"" + childId + "\"}";
                    }
                }
                throw new IllegalArgumentException("no user signed in with this auth");
            case "/api/user/child/delete":
                for (Map<String, String> each : users.values()) {
                    if (each.get("auth").equals(text(request, "ftk"))) {
                        if (text(request, "childid").equals("0")) {
                            each.put("myrole", "PARENT");
                        }
                        each.merge("removed", "," + text(request, "childid") + ",", String::concat);
                        each.computeIfPresent("children", (key, list) -> list.replaceAll(",\\{\"childid\":\"" + text(request, "childid").replaceAll("\\W", "") + "\"[^}]*\\}", ""));
                        return "{\"msg\":\"1\",\"childid\":" + Json.quote(text(request, "childid")) + "}";
                    }
                }
                throw new IllegalArgumentException("no user signed in with this auth");
            case "/getNotificationCount":
                return "{\"msg\":\"1\",\"notifyCount\":\"" + notifications.getOrDefault(signedInAuth, List.of()).size() + "\"}";
            case "/community_notifications":
                // A community user id is a user's (/getAuthToken): its page lists what the user signed in last was told.
                List<String> told = communityUsers.containsValue(text(request, "user_id")) ? notifications.getOrDefault(signedInAuth, List.of()) : List.of();
                return html("Notifications", told.isEmpty() ? "<p>No notifications yet.</p>"
                        : told.stream().map(each -> "<p>" + esc(each) + "</p>").collect(java.util.stream.Collectors.joining()));
            case "/account/details":
                for (Map<String, String> each : users.values()) {
                    if (each.get("auth").equals(text(request, "headerAuth"))) {
                        String details = Files.readString(dataDir.resolve("account.details.html"));
                        for (String key : new String[]{"firstname", "emailid", "mobileno"}) {
                            details = details.replace("{" + key + "}", esc(each.get(key).isEmpty() ? "not given" : each.get(key)));
                        }
                        return details;
                    }
                }
                return html("Personal details", "<p>Sign in to see your details.</p>" + accountLinks(root));
            case "/login/login":
            case "/login/register":
                return page(path.equals("/login/register"), text(request, "Email"), text(request, "Password"), text(request, "FirstName"), root);
            case "/device/register":
                if (text(request, "deviceToken").isEmpty()) {
                    return "{\"msg\":\"0\"}";
                }
                deviceTokens.remove(text(request, "deviceToken"));
                deviceTokens.add(text(request, "deviceToken"));
                return "{\"msg\":\"1\"}";
            case "/api/track/install":
            case "/api/track/engagement":
                return "{\"status\":\"success\",\"transaction_id\":" + Json.quote(text(request, "transaction_id")) + ",\"revenue\":" + Json.quote(text(request, "revenue")) + "}";
            case "/api/track/onelink":
                String deepLink = request.get("data") instanceof Map ? text((Map<?, ?>) request.get("data"), "deep_link_value") : "";
                int query = deepLink.indexOf('?') + 1;
                return query == 0 ? deepLink : deepLink.substring(0, query) + java.net.URLDecoder.decode(deepLink.substring(query), StandardCharsets.UTF_8);
            case "/device/register/count":
                return "{\"count\":" + deviceTokens.size() + "}";
            case "/getovulationdetails":
            case "/getagainovulationdetails":
                return cycles(request);
            case "/getperiodandovulation":
                return cycleInput.containsKey(signedInAuth) ? "{\"msg\":\"1\",\"result\":" + cycleInput.get(signedInAuth) + "}" : "{\"msg\":\"0\"}";
            case "/savenote":
                notes.computeIfAbsent(signedInAuth, auth -> new TreeMap<>()).put(text(request, "noteDate").substring(0, 10), text(request, "note"));
                return "{\"msg\":\"1\"}";
            case "/getduedatedetails":
                return dueDates(request);
            case "/getduedateuserdetails":
                return "{\"msg\":\"1\",\"result\":" + dueInput.getOrDefault(signedInAuth, NO_DUE_INPUT) + "}";
            case "/getweekbyweekfetusdevelopmentimages":
                // the weeks' pictures of the data file; the current week the mother's
                return Files.readString(dataDir.resolve("getweekbyweekfetusdevelopmentimages.json")).replaceFirst("\"currentWeek\": \\d+", "\"currentWeek\": " + mothersWeek());
            case "/getweekbyweekpregnancyguide":
                return guideWeek(text(request, "weekNo").isEmpty() ? String.valueOf(mothersWeek()) : text(request, "weekNo"), Files.readString(dataDir.resolve("getweekbyweekpregnancyguide.json")).replace("{root}", root));
            case "/startFetusKickSession":
                LocalDateTime now = LocalDateTime.now().withNano(0);
                String sessionId = String.valueOf(kicks.size() + 1);
                Map<String, String> session = new LinkedHashMap<>();
                session.put("id", sessionId);
                session.put("user_name", text(request, "user_name"));
                session.put("kick_count", text(request, "kick_count"));
                session.put("start_session", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                session.put("stop_session", "");
                session.put("duration", "");
                session.put("date", now.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
                session.put("start_time", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
                kicks.put(signedInAuth + ":" + sessionId, session);
                return "{\"msg\":\"1\",\"fetusid\":" + Json.quote(sessionId) + ",\"start_session\":" + Json.quote(session.get("start_session"))
                        + ",\"start_session_time\":" + Json.quote(session.get("start_time")) + "}";
            case "/stopFetusKickSession":
                Map<String, String> stopped = kicks.get(signedInAuth + ":" + text(request, "fetus_id"));
                if (stopped == null) {
                    throw new IllegalArgumentException("unknown session " + text(request, "fetus_id"));
                }
                stopped.put("kick_count", text(request, "kick_count"));
                stopped.put("stop_session", text(request, "stop_session"));
                stopped.put("duration", text(request, "duration"));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/deleteFetusMovementHistory":
                if ("1".equals(text(request, "status"))) {
                    deletedKicks.add(text(request, "fetus_id"));
                } else {
                    deletedKicks.remove(text(request, "fetus_id"));
                }
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getFetusMovementTracker":
                List<Map<String, String>> history = new ArrayList<>();
                Object skipped = request.get("deletedItems");
                for (Map.Entry<String, Map<String, String>> kick : kicks.entrySet()) {
                    Map<String, String> each = kick.getValue();
                    if (kick.getKey().startsWith(signedInAuth + ":") && !deletedKicks.contains(each.get("id")) && !(skipped instanceof List && ((List<?>) skipped).contains(each.get("id")))) {
                        history.add(0, each);
                    }
                }
                int limit = Integer.parseInt(text(request, "limit").isEmpty() ? "20" : text(request, "limit"));
                // "offset" is the page number: the history tab asks for 1, 2, ... (the home tab's recent list for 0)
                int offset = Math.max(0, Integer.parseInt(text(request, "offset").isEmpty() ? "0" : text(request, "offset")) - 1) * limit;
                StringBuilder list = new StringBuilder("{\"msg\":\"1\",\"FetusInfo\":[");
                for (int i = offset; i < Math.min(history.size(), offset + limit); i++) {
                    list.append(i == offset ? "" : ",").append("{");
                    String comma = "";
                    for (Map.Entry<String, String> field : history.get(i).entrySet()) {
                        list.append(comma).append(Json.quote(field.getKey())).append(":").append(field.getKey().equals("kick_count")
                                ? field.getValue().isEmpty() ? "0" : field.getValue() : Json.quote(field.getValue()));
                        comma = ",";
                    }
                    list.append("}");
                }
                return list.append("]}").toString();
            case "/savebreastfeedingactivity":
                return feed(request);
            case "/deletebreastfeedsummary":
                feeds.getOrDefault(signedInAuth, new ArrayList<>()).removeIf(each -> each.get("feedId").equals(text(request, "feedId")));
                return "{\"msg\":\"1\",\"result\":\"success\"}";
            case "/getbreastfeedingsummary":
                StringBuilder days = new StringBuilder("{\"msg\":\"1\",\"result\":[");
                String lastDay = null;
                List<Map<String, String>> fed = feeds.getOrDefault(signedInAuth, List.of());
                for (int i = fed.size() - 1; i >= 0; i--) {
                    Map<String, String> each = fed.get(i);
                    Object deleted = request.get("deletedItems");
                    if (deleted instanceof List && ((List<?>) deleted).contains(each.get("feedId"))
                            || !text(request, "feedType").isEmpty() && !text(request, "feedType").equalsIgnoreCase(each.get("feedType"))) {
                        continue;
                    }
                    if (!each.get("feedDate").equals(lastDay)) {
                        days.append(lastDay == null ? "" : "]},").append("{\"feedDate\":").append(Json.quote(each.get("feedDate")))
                                .append(",\"dayString\":").append(Json.quote(each.get("dayString"))).append(",\"feedSummary\":[");
                        lastDay = each.get("feedDate");
                    } else {
                        days.append(",");
                    }
                    days.append("{");
                    String comma = "";
                    for (Map.Entry<String, String> field : each.entrySet()) {
                        days.append(comma).append(Json.quote(field.getKey())).append(":").append(Json.quote(field.getValue()));
                        comma = ",";
                    }
                    days.append("}");
                }
                return days.append(lastDay == null ? "]}" : "]}]}").toString();
            case "/api/log/gray/count":
                return "{\"received\":" + events.getOrDefault("/api/log/gray", 0) + "}";
            case "/api/log/gray":
                return "{\"status\":\"success\",\"received\":" + events.merge(path, 1, Integer::sum) + "}";
            case "/engage_token_url":
                return "{\"access-token\":" + Json.quote(UUID.randomUUID().toString()) + "}";
            case "/engage_session_url":
            case "/engage_secondary_session_url":
            case "/engage_event_url":
            case "/engage_profile_url":
            case "/engage_attribute_url":
                Object id = request.get("id");
                return "{\"id\":" + Json.quote(id == null ? "" : String.valueOf(id)) + ",\"msg\":\"1\",\"result\":\"success\",\"received\":"
                        + events.merge(path, 1, Integer::sum) + "}";
            case "/api/category/accordion":
                return accordion(text(request, "catid"), root);
            case "/api/listing/pagetitle/subcategory":
                // the file's titles, then the name that the products give each sub-category the file lacks
                Map<String, Object> pageTitles = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("api.listing.pagetitle.subcategory.json")));
                List<Object> subCategories = (List<Object>) ((Map<?, ?>) pageTitles.get("subcategorys")).get("subcategory");
                for (Object product : products.values()) {
                    if (find(subCategories, "id", text((Map<?, ?>) product, "subCategoryId")) == null) {
                        subCategories.add(Map.of("id", text((Map<?, ?>) product, "subCategoryId"), "h1_en", text((Map<?, ?>) product, "subCategoryName")));
                    }
                }
                return Json.write(pageTitles);
            case "/api/category/template":
                return template(text(request, "catid"), text(request, "lid"), root);
            case "/cart/view":
            case "/cart/page":
            case "/cart/checkout":
                guestUnless(request.get("fcappdata") == null || !cookie(request, "FC_AUTH").isEmpty());
                mergeCookie(cookie(request, "_$FC$_cookies_for_cart_v2_"), Math::max);
                return cartPage(root, path.endsWith("checkout"));
            case "/cart/reorder":
                Map<String, Object> again = order(text(request, "oid"));
                if (again == null) {
                    return html("Reorder", "<p>No order " + esc(text(request, "oid")) + ".</p>");
                }
                linesOf(again).forEach((pid, count) -> cart().merge(pid, count, Integer::sum));
                sizes().putAll((Map<String, String>) again.get("sizes"));
                StringBuilder reordered = new StringBuilder();
                cart().forEach((pid, count) -> reordered.append(reordered.length() > 0 ? "*" : "").append("NO^").append(pid).append('^').append(count).append("^0"));
                return html("Reorder", "<p>The items of " + again.get("id") + " are in your cart: " + itemCount() + " items.</p>"
                        + button("Go on", "callBackReorder", "{\"appurl\":[{\"EventType\":\"reorder\",\"GenCartDetailResult\":\"" + reordered + "\"}]}"));
            case "/cart/payment/status":
                return placeOrder(root);
            case "/api/return/pickup/check":
                Map<String, Object> toReturn = order(text(request, "POID"));
                return "{\"CheckReversePickUpResult\":" + Json.quote(toReturn != null && "Placed".equals(toReturn.get("status")) ? "yes"
                        : "Please send the item back yourself to our store.") + "}";
            case "/api/return/amount":
                Map<String, Object> returning = order(text(request, "poid"));
                Integer bought = returning == null ? null : linesOf(returning).get(text(request, "productid"));
                return bought == null ? "{}" : "{\"returnamtrow\":{\"amt\":0,\"gso\":0,\"lc\":"
                        + price(text(request, "productid")) * Math.min(bought, Integer.parseInt(text(request, "returnquantity"))) + ",\"payback\":0}}";
            case "/api/return/ticket/add":
                return "{\"osrtrackingdetailsAddResult\":" + Json.quote(addReturn(request)) + "}";
            case "/api/product/fbt":
                // Bought together with a product: those of its category in its other subcategories.
                Map<?, ?> fbtOf = product(text(request, "pid"));
                StringBuilder together = new StringBuilder();
                for (Object each : products.values()) {
                    Map<?, ?> other = (Map<?, ?>) each;
                    if (fbtOf != null && other.get("categoryId").equals(fbtOf.get("categoryId")) && !other.get("subCategoryId").equals(fbtOf.get("subCategoryId"))) {
                        together.append(together.length() > 0 ? "," : "").append("{\"PID\":").append(Json.quote((String) other.get("ProductID"))).append(",\"Pnm\":")
                                .append(Json.quote((String) other.get("name"))).append(",\"BN\":").append(Json.quote((String) other.get("brand"))).append(",\"BID\":").append(other.get("brandId"))
                                .append(",\"SCID\":").append(other.get("subCategoryId")).append(",\"MRP\":").append(other.get("mrp")).append(",\"DI\":").append(100 - ((Number) other.get("price")).doubleValue() * 100 / ((Number) other.get("mrp")).doubleValue()).append(",\"CS\":10,\"Review\":0}");
                    }
                }
                return "{\"BoughtT\":[" + together + "]}";
            case "/api/product/info":
                Map<?, ?> info = product(text(request, "pid"));
                return info == null ? "{}" : "{\"brand_id\":" + info.get("brandId") + ",\"cat_id\":" + info.get("categoryId") + ",\"scat_id\":" + info.get("subCategoryId")
                        + ",\"item_id\":0,\"type\":\"" + info.get("categoryId") + "#" + info.get("subCategoryId") + "\"}";
            case "/account/addresses/add":
                return addAddress(request, root);
            case "/account/addresses":
                return addressPage("", root);
            case "/account/orders":
            case "/account/trackorder":
            case "/account/quickreorder":
                return ordersPage(path, root);
            case "/account/order":
                return orderPage(text(request, "oid"), "", root);
            case "/account/shipment":
                return orderPage(text(request, "sid").replaceFirst("^S", ""), "", root);
            case "/account/order/cancel":
                return orderPage(text(request, "oid"), cancel(text(request, "oid")), root);
            case "/api/order/cancel":
            case "/api/order/cancel/shipment":
                int refunded = refunds().size();
                String cancelled = cancel(text(request, "POID"));
                return "{\"Result\":\"" + (refunds().size() > refunded ? 1 : 0) + "\",\"Message\":" + Json.quote(cancelled) + "}";
            case "/account/refunds":
            case "/account/cashrefund":
            case "/account/loyaltycash":
                return refundsPage(path, root);
            case "/api/review/save":
            case "/api/review/rating":
                return review((Map<?, ?>) request.get("rate"));
            case "/api/review/delete":
                return reviews.getOrDefault(text(request, "ftk"), new LinkedHashMap<>()).remove(text(request, "productid")) == null ? "\"0\"" : "\"1\"";
            case "/api/return/tickets":
                StringBuilder tickets = new StringBuilder();
                int[] ticket = {0};
                for (Map<String, Object> order : orders()) {
                    ((Map<?, ?>) order.getOrDefault("returned", Map.of())).forEach((pid, count) -> {
                        Map<?, ?> p = product((String) pid);
                        tickets.append(tickets.length() > 0 ? "," : "").append("{\"IssueID\":").append(++ticket[0]).append(",\"POID\":\"").append(order.get("id"))
                                .append("\",\"ProductID\":\"").append(pid).append("\",\"ProductName\":").append(Json.quote((String) p.get("name")))
                                .append(",\"BrandName\":").append(Json.quote((String) p.get("brand"))).append(",\"ActualPrice\":").append(p.get("price"))
                                .append(",\"IssueQty\":").append(count).append(",\"IssueStatus\":\"").append(kind(order, pid)).append(" requested\",\"TicketType\":\"").append(kind(order, pid)).append("\",\"IsTryAndBuy\":false")
                                .append(",\"ReversePickAvialable\":\"yes\",\"CreatedDate\":").append(Json.quote((String) order.get("date"))).append("}");
                    });
                }
                return "{\"GetOSRTicketsNewResult\":{\"IssueTrackingDtlsLstAllResult\":[" + tickets + "]}}";
            case "/account/returns":
                StringBuilder requested = new StringBuilder();
                for (Map<String, Object> order : orders()) {
                    Map<?, ?> lines = (Map<?, ?>) order.getOrDefault("returned", Map.of());
                    lines.forEach((pid, count) -> requested.append("<li>").append(order.get("id")).append(": ").append(count).append(" x ")
                            .append(esc((String) product((String) pid).get("name"))).append(", ").append(kind(order, pid).toLowerCase(Locale.ROOT)).append(" requested</li>"));
                }
                return html("Returns", (requested.length() == 0 ? "<p>To return an item, open the order in your order history and tap Return beside it.</p>"
                        : "<ul>" + requested + "</ul>") + "<a href=\"" + root + "/account/orders\">My orders</a>");
            case "/account/giftcertificates":
                StringBuilder certificates = new StringBuilder();
                for (Map<String, Object> order : orders()) {
                    linesOf(order).forEach((pid, count) -> {
                        if (pid.startsWith("GC") && !"Cancelled".equals(order.get("status"))) {
                            certificates.append("<li>").append(count).append(" x ").append(esc((String) product(pid).get("name"))).append(", ")
                                    .append(money(price(pid))).append(" each, order ").append(order.get("id")).append("</li>");
                        }
                    });
                }
                return html("My gift certificates", certificates.length() == 0 ? "<p>Gift certificates you buy or receive show here with their balance.</p>"
                        : "<ul>" + certificates + "</ul>");
            case "/api/review/user":
                java.util.Set<String> rows = new java.util.LinkedHashSet<>();
                if ("1".equals(text(request, "pgno"))) {
                    if ("1".equals(text(request, "notrated"))) {
                        orders().stream().filter(order -> !"Cancelled".equals(order.get("status"))).forEach(order -> linesOf(order).keySet().stream().filter(pid -> !reviews().containsKey(pid)).forEach(rows::add));
                    } else {
                        rows.addAll(reviews().keySet());
                    }
                }
                StringBuilder rated = new StringBuilder();
                for (String pid : rows) {
                    Map<?, ?> p = product(pid);
                    Map<String, String> r = reviews().getOrDefault(pid, Map.of("rating", "0", "title", "", "text", "", "user", ""));
                    rated.append(rated.length() > 0 ? "," : "").append("{\"ProductID\":").append(Json.quote(pid)).append(",\"ProductName\":")
                            .append(Json.quote((String) p.get("name"))).append(",\"MRP\":").append(p.get("mrp")).append(",\"SubCatID\":").append(p.get("subCategoryId"))
                            .append(",\"rating\":").append(r.get("rating")).append(",\"reviewtitle\":").append(Json.quote(r.get("title")))
                            .append(",\"reviewdata\":").append(Json.quote(r.get("text"))).append(",\"username\":").append(Json.quote(r.get("user"))).append(",\"responsedate\":").append(Json.quote(r.getOrDefault("date", "")))
                            .append(",\"isapproved\":1}");
                }
                return "{\"GetRatingReviewsResult\":{\"RecordCount\":" + rows.size() + ",\"ReviewRated\":[" + rated + "]}}";
            case "/user_review":
                Map<String, String> reviewed = reviews().get(text(request, "ProductID"));
                return "{\"UserReview\":[" + (reviewed == null ? "" : "{\"ReviewTitle\":" + Json.quote(reviewed.get("title")) + ",\"ReviewData\":"
                        + Json.quote(reviewed.get("text")) + ",\"UserName\":" + Json.quote(reviewed.get("user")) + ",\"rating\":" + reviewed.get("rating") + "}") + "]}";
            case "/wishlist/notifyme":
                boolean notified = products.containsKey(text(request, "productID")) && !(text(request, "emailID") + text(request, "mobileNo")).isEmpty();
                if (notified) {
                    notifyMe().add(text(request, "productID"));
                }
                return "{\"NotifyMeResult\":" + notified + "}";
            case "/wishlist/notifyme/delete":
                notifyMe().removeAll(List.of(text((Map<?, ?>) request.get("o"), "productids").split(",")));
                return "{\"RShortlistNotifyResult\":\"true\"}";
            case "/cart/quickreorder":
                java.util.Set<String> boughtBefore = new java.util.LinkedHashSet<>();
                orders().forEach(order -> boughtBefore.addAll(linesOf(order).keySet()));
                StringBuilder buyAgain = new StringBuilder();
                for (String pid : boughtBefore) {
                    Map<?, ?> p = product(pid);
                    buyAgain.append(buyAgain.length() > 0 ? "," : "").append("{\"PId\":").append(Json.quote(pid)).append(",\"PNm\":").append(Json.quote((String) p.get("name")))
                            .append(",\"PNm_en\":").append(Json.quote((String) p.get("name"))).append(",\"BNm\":").append(Json.quote((String) p.get("brand")))
                            .append(",\"BId\":").append(Json.quote((String) p.get("brandId"))).append(",\"CNm\":").append(Json.quote((String) p.get("categoryName")))
                            .append(",\"SCNm\":").append(Json.quote((String) p.get("subCategoryName"))).append(",\"MRP\":\"").append(p.get("mrp"))
                            .append("\",\"discprice\":\"").append(p.get("price")).append("\",\"Disc\":\"").append(100 - 100 * (Double) p.get("price") / (Double) p.get("mrp"))
                            .append("\",\"Images\":").append(Json.quote((String) p.get("imageUrl"))).append(",\"CrntStock\":\"10\",\"ofrTp\":\"NoOffer\",\"IsPremium\":\"0\"}");
                }
                return "\"" + boughtBefore.size() + "\"#2#[" + buyAgain + "]";
            case "/wishlist/notifyme/list":
                StringBuilder notifyList = new StringBuilder();
                for (String pid : notifyMe()) {
                    Map<?, ?> p = product(pid);
                    notifyList.append(notifyList.length() > 0 ? "," : "").append("{\"PId\":").append(Json.quote(pid)).append(",\"PNm\":").append(Json.quote((String) p.get("name")))
                            .append(",\"BNm\":").append(Json.quote((String) p.get("brand"))).append(",\"BId\":").append(Json.quote((String) p.get("brandId")))
                            .append(",\"ScId\":").append(Json.quote((String) p.get("subCategoryId"))).append(",\"MRP\":\"").append(p.get("mrp"))
                            .append("\",\"discprice\":\"").append(p.get("price")).append("\",\"CrntStock\":\"0\"}");
                }
                return "{\"ProductResponse\":" + Json.quote("{\"Count\":[\"" + notifyMe().size() + "\"],\"Products\":[" + notifyList + "]}") + "}";
            case "/api.ai/v1/query":
                String said = String.valueOf(((List<?>) request.get("query")).get(0)).toLowerCase(Locale.ROOT);
                return chatReply(said, text(request, "sessionId"));
            case "/my_ref_code":
                for (Map<String, String> each : users.values()) {
                    if (each.get("auth").equals(text(request, "ftk"))) {
                        return Json.quote(each.get("firstname").replaceAll("\\W", "").toUpperCase(Locale.ROOT) + each.get("fcaccountid"));
                    }
                }
                throw new IllegalArgumentException("no member signed in with " + text(request, "ftk"));
            case "/api/invites/email":
                List<String> invited = new ArrayList<>();
                for (String email : text(request, "emaillist").toLowerCase(Locale.ROOT).split(",")) {
                    if (!email.isBlank() && lists.computeIfAbsent("invites " + text(request, "ftk"), key -> new java.util.LinkedHashSet<>()).add(email.trim())) {
                        invited.add(email.trim());
                    }
                }
                return "{\"InviteFreindsResult\":" + Json.quote(invited.isEmpty() ? "These friends are invited already." : "Invitations sent to " + String.join(", ", invited) + ".") + "}";
            case "/invite_credits":
                StringBuilder credits = new StringBuilder();
                for (String email : lists.getOrDefault("invites " + text(request, "ftk"), java.util.Set.of())) {
                    Map<String, String> friend = users.get(email);
                    credits.append(credits.length() == 0 ? "" : ",").append("{\"CN\":").append(Json.quote(friend == null ? email : friend.get("firstname")))
                            .append(",\"DOJ\":\"\",\"crdt\":\"").append(friend == null ? "0" : "25").append("\",\"stat\":\"").append(friend == null ? "Registration Pending" : "Registered").append("\"}");
                }
                return "{\"creditlist\":[" + credits + "]}";
            case "/savingoffer/details":
                Path offer = dataDir.resolve("savingoffer.details." + text(request, "id").replaceAll("\\W", "") + ".json");
                return Files.isRegularFile(offer) ? Files.readString(offer).replace("{root}", root) : "{\"gsofSubscribe\":{\"gsoflist\":[]}}";
            default:
                Path file = dataDir.resolve(path.substring(1).replace('/', '.') + ".json");
                file = Files.isRegularFile(file) ? file : dataDir.resolve(path.substring(1).replace('/', '.') + ".html");
                Map<String, Object> article = path.startsWith("/blogs/") ? find(seeded("getBlogStatusWise", "result"), "articleId", path.substring(7)) : null;
                if (article != null) {
                    return html(text(article, "articleTitle"), "<p>" + text(article, "description") + "</p>");
                }
                for (Object dietPlan : path.startsWith("/articles/") ? ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getdietplan.json")))).values() : List.of()) {
                    // the page of an article of the mother's or the child's diet plan
                    Map<String, Object> planned = dietPlan instanceof Map ? find((List<Object>) ((Map<?, ?>) dietPlan).get("result"), "articleId", path.substring(10)) : null;
                    if (planned != null) {
                        return html(text(planned, "articleTitle"), "<p>" + text(planned, "articleText") + "</p>");
                    }
                }
                if (path.startsWith("/articles/")) {
                    // the page of a feeding, teeth, pregnancy guide or similar article (its id the end of its link), or of a growth summary's
                    // (its month and place there); /articles/feeding lists the feeding articles, each linked to its page
                    List<String[]> pages = new ArrayList<>();
                    StringBuilder feeding = new StringBuilder();
                    for (Object each : seeded("getfeedarticlessummary", "result")) {
                        Map<?, ?> feedingArticle = (Map<?, ?>) each;
                        pages.add(new String[] {text(feedingArticle, "articleId"), text(feedingArticle, "articleTitle"), text(feedingArticle, "articleText")});
                        feeding.append("<p><a href=\"").append(root).append("/articles/").append(text(feedingArticle, "articleId")).append("\">").append(esc(text(feedingArticle, "articleTitle"))).append("</a> ").append(esc(text(feedingArticle, "articleText"))).append("</p>");
                    }
                    if (path.equals("/articles/feeding")) {
                        return html("Feeding articles", feeding.toString());
                    }
                    for (Object each : seeded("getteetharticle", "ArticleInfo")) {
                        pages.add(new String[] {text((Map<?, ?>) each, "id"), text((Map<?, ?>) each, "title"), text((Map<?, ?>) each, "discription")});
                    }
                    for (Object each : (List<?>) ((Map<?, ?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getweekbyweekpregnancyguide.json")))).get("result")).get("articles")) {
                        pages.add(new String[] {text((Map<?, ?>) each, "articleId"), text((Map<?, ?>) each, "articleTitle"), text((Map<?, ?>) each, "articleText")});
                    }
                    for (Object each : seeded("getsimilararticle", "result")) {
                        pages.add(new String[] {text((Map<?, ?>) each, "article_url").replaceAll(".*/articles/|\\?.*", ""), text((Map<?, ?>) each, "articleTitle"), text((Map<?, ?>) each, "articleText")});
                    }
                    for (Object growthMonth : (List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getbabygrowthsummary.json")))).get("months")) {
                        List<?> topics = (List<?>) ((Map<?, ?>) growthMonth).get("articles");
                        for (int at = 0; at < topics.size(); at++) {
                            pages.add(new String[] {text((Map<?, ?>) growthMonth, "month") + (at + 1), String.valueOf(((List<?>) topics.get(at)).get(0)), String.valueOf(((List<?>) topics.get(at)).get(2))});
                        }
                    }
                    for (String[] page : pages) {
                        if (page[0].equals(path.substring(10))) {
                            return html(page[1], "<p>" + esc(page[2]) + "</p>");
                        }
                    }
                }
                if (path.matches("/product/\\w+/sizechart(/footwear)?") && !Files.isRegularFile(file)) {
                    return sizeChart(path.split("/")[2]);
                }
                if (path.startsWith("/account/") && !path.contains("..") && !Files.isRegularFile(file)) {
                    return html(path.substring(9).replace('/', ' '), "<p>Nothing here yet.</p>" + accountLinks(root));
                }
                return path.length() > 1 && !path.contains("..") && Files.isRegularFile(file) ? Files.readString(file).replace("{root}", root) : null;
        }
    }

    /** The products of category catId, each with its image, name and percentage off. */
    private List<Map<?, ?>> category(String catId) {
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object product : products.values()) {
            if (catId.equals(((Map<?, ?>) product).get("categoryId"))) {
                found.add((Map<?, ?>) product);
            }
        }
        return found;
    }

    private static long percentOff(Map<?, ?> product) {
        double mrp = ((Number) product.get("mrp")).doubleValue();
        return Math.round((mrp - ((Number) product.get("price")).doubleValue()) * 100 / mrp);
    }

    /** A category's landing: a section per subcategory listing its products, and its products on offer. */
    private String accordion(String catId, String root) {
        Map<String, StringBuilder> sections = new LinkedHashMap<>();
        StringBuilder offers = new StringBuilder();
        for (Map<?, ?> product : category(catId)) {
            String image = ((String) product.get("imageUrl")).replace("{root}", root);
            String sub = (String) product.get("subCategoryName");
            StringBuilder block = sections.get(sub);
            if (block == null) {
                sections.put(sub, block = new StringBuilder("{\"text\":" + Json.quote(sub) + ",\"img\":" + Json.quote(image) + ",\"url\":\"\",\"block\":["));
            } else {
                block.append(',');
            }
            block.append("{\"title\":").append(Json.quote((String) product.get("name"))).append(",\"url\":\"\"}");
            if (product.get("offers") != null) {
                offers.append(offers.length() > 0 ? "," : "").append("{\"toptext\":").append(Json.quote((String) product.get("name")))
                        .append(",\"topsectext\":").append(Json.quote(percentOff(product) + "% off")).append(",\"bottomtext\":").append(Json.quote((String) product.get("brand")))
                        .append(",\"img\":").append(Json.quote(image)).append(",\"url\":\"\"}");
            }
        }
        if (sections.isEmpty()) {
            return "{}";
        }
        return "{\"category\":{\"id\":" + Json.quote(catId) + ",\"sections\":{\"text\":" + Json.quote((String) category(catId).get(0).get("categoryName"))
                + ",\"section\":[" + String.join("]},", sections.values()) + "]}]},\"offers\":{\"title\":\"Offers\",\"offer\":[" + offers + "]}}}";
    }

    /** Page lid of a category's templates: page 1 holds one template of its products, later pages none. */
    private String template(String catId, String lid, String root) {
        StringBuilder items = new StringBuilder();
        for (Map<?, ?> product : "1".equals(lid) ? category(catId) : List.<Map<?, ?>>of()) {
            items.append(items.length() > 0 ? "," : "").append("{\"product_id\":").append(Json.quote((String) product.get("ProductID")))
                    .append(",\"name\":").append(Json.quote((String) product.get("name"))).append(",\"mrp\":").append(product.get("mrp"))
                    .append(",\"catId\":").append(Json.quote(catId)).append(",\"discount\":").append(Json.quote(percentOff(product) + "%"))
                    .append(",\"image_url\":").append(Json.quote(((String) product.get("imageUrl")).replace("{root}", root).replaceFirst("^http:", ""))).append('}');
        }
        return "{\"id\":" + Json.quote(lid) + ",\"catId\":" + Json.quote(catId) + ",\"templatemaster\":["
                + (items.length() == 0 ? "" : "{\"tId\":1,\"tTitle\":" + Json.quote((String) category(catId).get(0).get("categoryName")) + ",\"tValue\":[" + items + "]}") + "]}";
    }

    private String listing(String query, String root, String search) {
        Map<String, List<String>> filters = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> keys = new TreeMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1].trim() : "";
            if (kv[0].matches("filters\\[\\d+\\]\\[key\\]")) {
                keys.put(kv[0].substring(0, kv[0].indexOf(']')), value);
            } else if (kv[0].matches("filters\\[\\d+\\]\\[values\\]\\[\\d+\\]")) {
                filters.computeIfAbsent(kv[0].substring(0, kv[0].indexOf(']')), k -> new ArrayList<>()).add(value);
            } else {
                params.put(kv[0], value);
            }
        }
        Map<String, List<String>> wanted = new LinkedHashMap<>();
        filters.forEach((index, values) -> wanted.put(keys.getOrDefault(index, ""), values));
        for (String[] name : new String[][] {{"SubCatId", "subcategories"}, {"BrandId", "brands"}}) {
            if (!params.getOrDefault(name[0], "").isEmpty() && !params.get(name[0]).equals("null")) {
                wanted.put(name[1], List.of(params.get(name[0]).split(",")));
            }
        }
        if (!params.getOrDefault("Price", "").isEmpty()) {
            // the search's price ranges, "~" between them, stand for the bands of their lower ends
            wanted.put("prices", Arrays.stream(params.get("Price").split("~")).map(range -> priceBand(Double.parseDouble(range.substring(1, range.indexOf(','))))).toList());
        }
        // the type filters that the listing names (typeFilters[i][name], from /api/listing/typefilters), each a field of a product's "types" ("id#name")
        List<String> types = new ArrayList<>();
        params.forEach((key, value) -> types.addAll(key.matches("typeFilters\\[\\d+\\]\\[name\\]") ? List.of(value) : List.of()));
        types.forEach(name -> params.put("type:" + name, ""));
        List<Map<?, ?>> found = new ArrayList<>();
        for (Object each : products.values()) {
            if (matches((Map<?, ?>) each, wanted, params, "")) {
                found.add((Map<?, ?>) each);
            }
        }
        String expression = params.getOrDefault("SortExpression", "");
        if ("price".equalsIgnoreCase(params.get("sort[name]")) || expression.startsWith("Price")) {
            found.sort((a, b) -> Double.compare(((Number) a.get("price")).doubleValue(), ((Number) b.get("price")).doubleValue())
                    * ("desc".equalsIgnoreCase(params.get("sort[order]")) || expression.equals("PriceHighToLow") ? -1 : 1));
        }
        int size = Integer.parseInt(params.getOrDefault("size", params.getOrDefault("PageSize", "20")));
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : Integer.parseInt(params.getOrDefault("PageNo", "1")) - 1;
        if (search != null) {
            // brands and sub-categories as "id#name", prices as the range "[low,high]" of the listing's band
            Map<String, Map<String, Integer>> named = Map.of("brandname", new TreeMap<>(), "subcategoryname", new TreeMap<>(),
                    "discountedprice", new TreeMap<>(Comparator.comparingDouble(range -> Double.parseDouble(range.substring(1, range.indexOf(','))))));
            for (Map<?, ?> p : found) {
                named.get("brandname").merge(p.get("brandId") + "#" + p.get("brand"), 1, Integer::sum);
                named.get("subcategoryname").merge(p.get("subCategoryId") + "#" + p.get("subCategoryName"), 1, Integer::sum);
                named.get("discountedprice").merge(PRICE_RANGES.get(priceBand(((Number) p.get("price")).doubleValue())), 1, Integer::sum);
            }
            StringBuilder facets = new StringBuilder("{");
            named.forEach((facet, buckets) -> {
                facets.append(facets.length() > 1 ? "," : "").append(Json.quote(facet)).append(":{\"buckets\":[");
                buckets.forEach((value, count) -> facets.append(facets.charAt(facets.length() - 1) == '[' ? "" : ",").append("{\"value\":").append(Json.quote(value)).append(",\"count\":").append(count).append("}"));
                facets.append("]}");
            });
            facets.append("}");
            StringBuilder hits = new StringBuilder("{\"hits\":{\"found\":" + found.size() + ",\"hit\":[");
            for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
                Map<?, ?> p = found.get(i);
                hits.append(i > page * size ? "," : "").append("{\"id\":").append(Json.quote("pid" + p.get("ProductID"))).append(",\"fields\":{\"productname\":")
                        .append(Json.quote((String) p.get("name"))).append(",\"productinfoid\":").append(Json.quote((String) p.get("ProductID")))
                        .append(",\"bname\":").append(Json.quote((String) p.get("brand"))).append(",\"brandid\":").append(Json.quote((String) p.get("brandId")))
                        .append(",\"productcatid\":").append(Json.quote((String) p.get("categoryId"))).append(",\"subcatid\":").append(Json.quote((String) p.get("subCategoryId")))
                        .append(",\"mrp\":\"").append(p.get("mrp")).append("\",\"discountedprice\":\"").append(p.get("price")).append("\",\"currentstock\":\"10\"")
                        .append(",\"discount\":\"").append(Math.round((((Number) p.get("mrp")).doubleValue() - ((Number) p.get("price")).doubleValue()) * 100 / ((Number) p.get("mrp")).doubleValue())).append("\"}}");
            }
            String text = Json.quote(hits.append("]},\"facets\":").append(facets).append("}").toString());
            return search.equals("/search/filters") ? "{\"ProductResponse\":" + text + "}" : "{\"products\":" + text + ",\"facets\":" + facets + "}";
        }
        String title = params.getOrDefault("q", "").replace('+', ' ');
        String boutique = "";
        if (!params.getOrDefault("moid", "").isEmpty()) {
            // an offer's listing is named after the offer, and a boutique's after the boutique
            try {
                Map<String, Object> offer = find(seeded("api.product.row", "OfferZonesRow"), "Moid", params.get("moid"));
                title = title.isEmpty() && offer != null ? text(offer, "TopHeader") : title;
                Map<String, Object> sale = find(seeded("api.boutique.list", "boutique"), "MOID", params.get("moid"));
                boutique = sale == null ? "" : ",\"boutique\":{\"name\":" + Json.quote(text(sale, "MN")) + ",\"desc\":" + Json.quote(text(sale, "MD")) + "}";
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        StringBuilder out = new StringBuilder("{\"total\":" + found.size() + ",\"meta\":{\"name\":" + Json.quote(title) + "}" + boutique + ",\"products\":[");
        Map<String, Map<String, String>> categories = new TreeMap<>();
        Map<String, Integer> brands = new TreeMap<>();
        Map<String, Integer> prices = new TreeMap<>();
        for (int i = 0; i < found.size(); i++) {
            Map<?, ?> p = found.get(i);
            double price = ((Number) p.get("price")).doubleValue();
            double mrp = ((Number) p.get("mrp")).doubleValue();
            categories.computeIfAbsent(p.get("categoryId") + "#" + p.get("categoryName"), k -> new TreeMap<>()).put((String) p.get("subCategoryId"), (String) p.get("subCategoryName"));
            if (i >= page * size && i < (page + 1) * size) {
                out.append(i > page * size ? "," : "").append("{\"id\":").append(Json.quote((String) p.get("ProductID")))
                        .append(",\"infoId\":").append(Json.quote((String) p.get("ProductID"))).append(",\"name\":").append(Json.quote((String) p.get("name")))
                        .append(",\"images\":").append(Json.quote(((String) p.get("imageUrl")).replace("{root}", root)))
                        .append(",\"brand\":{\"id\":").append(Json.quote((String) p.get("brandId"))).append(",\"name\":").append(Json.quote((String) p.get("brand")))
                        .append("},\"category\":{\"id\":").append(Json.quote((String) p.get("categoryId"))).append(",\"name\":").append(Json.quote((String) p.get("categoryName")))
                        .append("},\"subcategory\":{\"id\":").append(Json.quote((String) p.get("subCategoryId"))).append(",\"name\":").append(Json.quote((String) p.get("subCategoryName")))
                        .append("},\"pricing\":{\"mrp\":\"").append(mrp).append("\",\"discPrice\":\"").append(price)
                        .append("\",\"disc\":\"").append(Math.round((mrp - price) * 100 / mrp)).append("\"},\"tags\":{},\"stock\":{\"current\":\"10\"}}");
            }
        }
        // A brand or price facet counts the products that every other filter lets through, so its other options stay choosable.
        for (Object each : products.values()) {
            Map<?, ?> p = (Map<?, ?>) each;
            if (matches(p, wanted, params, "brands")) {
                brands.merge(p.get("brandId") + "#" + p.get("brand"), 1, Integer::sum);
            }
            if (matches(p, wanted, params, "prices")) {
                prices.merge(priceBand(((Number) p.get("price")).doubleValue()), 1, Integer::sum);
            }
        }
        out.append("],\"filters\":[{\"key\":\"categories\",\"values\":[");
        String comma = "";
        for (Map.Entry<String, Map<String, String>> category : categories.entrySet()) {
            out.append(comma).append("{\"key\":").append(Json.quote(category.getKey())).append(",\"key_en\":").append(Json.quote(category.getKey())).append(",\"subcats\":[");
            String inner = "";
            for (Map.Entry<String, String> sub : category.getValue().entrySet()) {
                out.append(inner).append("{\"key\":").append(Json.quote(sub.getKey())).append(",\"value\":").append(Json.quote(sub.getValue())).append("}");
                inner = ",";
            }
            out.append("]}");
            comma = ",";
        }
        out.append("]},{\"key\":\"brands\",\"fn\":\"Brands\",\"values\":[");
        comma = "";
        for (Map.Entry<String, Integer> brand : brands.entrySet()) {
            out.append(comma).append("{\"key\":").append(Json.quote(brand.getKey())).append(",\"doc_count\":\"").append(brand.getValue()).append("\"}");
            comma = ",";
        }
        out.append("]},{\"key\":\"prices\",\"fn\":\"Price\",\"values\":[");
        comma = "";
        for (Map.Entry<String, Integer> band : prices.entrySet()) {
            String name = band.getKey().equals("p50") ? "0 - 50" : band.getKey().equals("p100") ? "50 - 100" : "100 and above";
            out.append(comma).append("{\"key\":").append(Json.quote(band.getKey() + "#" + name)).append(",\"doc_count\":\"").append(band.getValue()).append("\"}");
            comma = ",";
        }
        out.append("]}");
        for (String name : types) {
            Map<String, Integer> counted = new TreeMap<>();
            for (Object each : products.values()) {
                Map<?, ?> p = (Map<?, ?>) each;
                if (p.get("types") instanceof Map && ((Map<?, ?>) p.get("types")).get(name) != null && matches(p, wanted, params, name)) {
                    counted.merge((String) ((Map<?, ?>) p.get("types")).get(name), 1, Integer::sum);
                }
            }
            out.append(",{\"key\":").append(Json.quote(name)).append(",\"fn\":").append(Json.quote(name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1))).append(",\"values\":[");
            comma = "";
            for (Map.Entry<String, Integer> value : counted.entrySet()) {
                out.append(comma).append("{\"key\":").append(Json.quote(value.getKey())).append(",\"doc_count\":\"").append(value.getValue()).append("\"}");
                comma = ",";
            }
            out.append("]}");
        }
        return out.append("]}").toString();
    }

    /** Whether a product passes the listing's filters, words and offer, leaving out the filter named ignored. */
    private static boolean matches(Map<?, ?> product, Map<String, List<String>> wanted, Map<String, String> params, String ignored) {
        String[] fields = {"categories", "categoryId", "subcategories", "subCategoryId", "brands", "brandId", "prices", "price"};
        boolean match = true;
        for (int i = 0; i < fields.length; i += 2) {
            String value = fields[i].equals("prices") ? priceBand(((Number) product.get("price")).doubleValue()) : (String) product.get(fields[i + 1]);
            match &= fields[i].equals(ignored) || !wanted.containsKey(fields[i]) || wanted.get(fields[i]).contains(value);
        }
        for (String key : wanted.keySet()) {
            // a type filter of the listing's sub-category: the product's value of it is one of those picked
            match &= key.equals(ignored) || !params.containsKey("type:" + key) || product.get("types") instanceof Map && wanted.get(key).contains(String.valueOf(((Map<?, ?>) product.get("types")).get(key)).split("#")[0]);
        }
        for (String age : wanted.getOrDefault("age", List.of())) {
            match &= fitsAge(product, age);
        }
        for (String word : params.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\+|%20")) {
            match &= ((String) product.get("name")).toLowerCase(Locale.ROOT).contains(word);
        }
        if (!params.getOrDefault("moid", "").isEmpty()) {
            match &= product.get("offers") instanceof List && ((List<?>) product.get("offers")).contains(params.get("moid"));
        }
        // a brand's listing (masterBrand, "0" for all brands) holds that brand's products only, whatever its filters pick
        match &= params.getOrDefault("masterBrand", "0").matches("0?") || params.get("masterBrand").equals(product.get("brandId"));
        return match;
    }

    /**
     * The chat agent's answer to what was said, its payload message: the quiz over the toys of data/products.json (category 7, subcategory
     * 44, where the chat's listing looks). Without the child's age it asks the age (grid key "age"); with it, after an
     * age pick or on a continueset it asks the brand among the toys that fit (grid key "BrandId"); a brand pick ("brandid
     * ID") is a row whose buttons go on or list the products (its messageId the pick as the listing's filter); the
     * finished quiz gets the closing line with its return button. A pick says "KEY VALUE", the grid cell's id.
     */
    private String chatReply(String said, String session) {
        List<Map<?, ?>> toys = new ArrayList<>();
        for (Object each : products.values()) {
            if ("7".equals(((Map<?, ?>) each).get("categoryId")) && "44".equals(((Map<?, ?>) each).get("subCategoryId"))) {
                toys.add((Map<?, ?>) each);
            }
        }
        String[] pick = said.trim().split(" ", 2);
        String label = "Sorry, I did not understand that.", key = "", messageId = "", details = "";
        Map<String, String> choices = new TreeMap<>();
        if (said.contains("finished")) {
            label = "Here are my picks. There are more in the shop.";
        } else if (said.contains("all ages")) {
            label = "Hi! I will pick products for every age. How old is the child?";
            key = "age";
            for (Map<?, ?> toy : toys) {
                for (int age = Integer.parseInt((String) toy.get("ageFrom")); age <= Integer.parseInt((String) toy.get("ageTo")); age++) {
                    choices.put(String.valueOf(age), age == 0 ? "Under 1 year" : age == 1 ? "1 year" : age + " years");
                }
            }
        } else if (said.contains("child's age") || said.startsWith("continueset") || pick[0].equals("age") && pick.length > 1 && pick[1].matches("\\d+")) {
            label = said.contains("child's age") ? "Hi! I will pick products for your child's age. Which brand do you like?"
                    : pick[0].equals("age") ? "These brands make toys for " + pick[1] + (pick[1].equals("1") ? " year" : " years") + ". Which do you like?"
                    : "Let us look again. Which brand do you like?";
            key = "BrandId";
            for (Map<?, ?> toy : toys) {
                if (!pick[0].equals("age") || fitsAge(toy, pick[1])) {
                    choices.put((String) toy.get("brandId"), (String) toy.get("brand"));
                }
            }
        } else if (pick[0].equals("brandid") && pick.length > 1) {
            List<String> made = new ArrayList<>();
            for (Map<?, ?> toy : toys) {
                if (pick[1].equals(toy.get("brandId"))) {
                    made.add(toy.get("brand") + ": " + toy.get("name"));
                }
            }
            if (!made.isEmpty()) {
                label = made.get(0).substring(0, made.get(0).indexOf(':')) + " makes " + made.size() + (made.size() == 1 ? " toy" : " toys")
                        + " in the shop. More questions, or the products now?";
                messageId = "[{\"key\":\"BrandId\",\"filter_value\":" + Json.quote(pick[1]) + "}]";
                details = Json.quote("Continue") + "," + Json.quote("No wait, show products");
            }
        }
        StringBuilder grid = new StringBuilder();
        for (Map.Entry<String, String> choice : choices.entrySet()) {
            grid.append(grid.length() == 0 ? "" : ",").append("{\"label\":").append(Json.quote(choice.getValue())).append(",\"id\":")
                    .append(Json.quote(key + " " + choice.getKey())).append(",\"filter_value\":").append(Json.quote(choice.getKey())).append('}');
        }
        String payload = "{\"type\":\"1\",\"actionable\":" + said.contains("finished") + ",\"messageId\":" + Json.quote(messageId) + ",\"requestPayload\":" + Json.quote(key)
                + ",\"options\":[{\"label\":" + Json.quote(label) + ",\"subtitle\":\"\",\"gridItems\":[" + grid + "],\"details\":[" + details + "]}]}";
        return "{\"id\":" + Json.quote(UUID.randomUUID().toString()) + ",\"sessionId\":" + Json.quote(session) + ",\"result\":{\"source\":\"agent\",\"resolvedQuery\":"
                + Json.quote(said) + ",\"fulfillment\":{\"speech\":" + Json.quote(label) + ",\"messages\":[{\"type\":4,\"payload\":" + payload + "}]}},\"status\":{\"code\":200,\"errorType\":\"success\"}}";
    }

    /** Whether a product is meant for a child of that age in years (its ageFrom to ageTo). */
    private static boolean fitsAge(Map<?, ?> product, String age) {
        return product.get("ageFrom") != null && Integer.parseInt((String) product.get("ageFrom")) <= Integer.parseInt(age)
                && Integer.parseInt(age) <= Integer.parseInt((String) product.get("ageTo"));
    }

    /** The search's price range of each band. */
    private static final Map<String, String> PRICE_RANGES = Map.of("p50", "[0,50]", "p100", "[50,100]", "p1000", "[100,1000]");

    /** The listing's price filter band of a price: p50 below 50, p100 from 50 below 100, p1000 from 100. */
    private static String priceBand(double price) {
        return price < 50 ? "p50" : price < 100 ? "p100" : "p1000";
    }

    private String changeCart(String action, String productId, int quantity) {
        if (!products.containsKey(productId)) {
            throw new IllegalArgumentException("unknown product " + productId);
        }
        if ("remove".equals(action) || ("update".equals(action) && quantity <= 0)) {
            cart().remove(productId);
            sizes().remove(productId);
        } else if ("update".equals(action)) {
            cart().put(productId, quantity);
        } else if ("add".equals(action) && quantity > 0) {
            cart().merge(productId, quantity, Integer::sum);
        } else {
            throw new IllegalArgumentException("unknown cart action " + action + " of " + quantity);
        }
        double total = 0;
        for (Map.Entry<String, Integer> line : cart().entrySet()) {
            total += ((Number) ((Map<?, ?>) products.get(line.getKey())).get("price")).doubleValue() * line.getValue();
        }
        return "{\"status\":\"1\",\"ProductID\":" + Json.quote(productId) + ",\"quantity\":" + cart().getOrDefault(productId, 0)
                + ",\"cartCount\":" + itemCount() + ",\"cartTotal\":" + Math.round(total * 100) / 100.0 + "}";
    }

    /** Adds a cart cookie's products ("type^id^qty^note" entries joined by "*") to the cart. */
    private void mergeCookie(String cookie, java.util.function.BinaryOperator<Integer> rule) {
        for (String entry : cookie == null || cookie.isBlank() ? new String[0] : cookie.split("\\*")) {
            String[] parts = entry.split("\\^");
            if (parts.length > 2 && products.containsKey(parts[1])) {
                cart().merge(parts[1], Integer.parseInt(parts[2].trim()), rule);
            }
        }
    }

    /** A value of the fcappdata header (a JSON object of Base64 values) that the app's web views send. */
    private static String cookie(Map<?, ?> request, String name) {
        try {
            Object value = ((Map<?, ?>) Json.parse(text(request, "fcappdata"))).get(name);
            return value == null ? "" : new String(java.util.Base64.getUrlDecoder().decode(value.toString().trim()), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** A button that calls the app's MobileBridge as the shop's page script does. */
    private static String button(String label, String method, String json) {
        return "<button onclick=\"MobileBridge." + method + "('" + esc(json) + "')\">" + esc(label) + "</button>";
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "AED %.2f", amount);
    }

    private static String accountLinks(String root) {
        return "<p><a href=\"" + root + "/account/orders\">My orders</a> <a href=\"" + root + "/account/addresses\">My addresses</a> <a href=\""
                + root + "/account/refunds\">My refunds</a> <a href=\"" + root + "/account/loyaltycash\">Loyalty cash</a></p>";
    }

    private Map<?, ?> product(String id) {
        return (Map<?, ?>) products.get(id);
    }

    private double price(String id) {
        return ((Number) product(id).get("price")).doubleValue();
    }

    /** The lines of a cart or order, each in its size (of sizes), with their sums, then the total. */
    private String lines(Map<String, Integer> lines, Map<?, ?> sizes) {
        StringBuilder out = new StringBuilder("<ul>");
        double total = 0;
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            total += price(line.getKey()) * line.getValue();
            out.append("<li>").append(esc((String) product(line.getKey()).get("name")))
                    .append(sizes.containsKey(line.getKey()) ? ", size " + esc((String) sizes.get(line.getKey())) : "").append(": ").append(line.getValue()).append(" x ")
                    .append(money(price(line.getKey()))).append(" = ").append(money(price(line.getKey()) * line.getValue())).append("</li>");
        }
        return out.append("</ul><p>Total: ").append(money(total)).append("</p>").toString();
    }

    private double total(Map<String, Integer> lines) {
        return lines.entrySet().stream().mapToDouble(line -> price(line.getKey()) * line.getValue()).sum();
    }

    /** The cart page, or the checkout page with the address the order goes to. */
    private String cartPage(String root, boolean checkout) {
        if (cart().isEmpty()) {
            return html("Cart", "<p>Your cart is empty.</p>");
        }
        String body = "<p>" + itemCount() + " items</p>" + lines(cart(), sizes());
        if (!checkout) {
            return html("Cart", body + "<a href=\"" + root + "/cart/checkout\">Checkout</a>");
        }
        return html("Checkout", body + (addresses().isEmpty() ? "<p>Add a delivery address first.</p><a href=\"" + root + "/account/addresses\">Add address</a>"
                : "<p>Deliver to: " + esc(addresses().get(addresses().size() - 1).get("text")) + "</p><p>Pay: cash on delivery</p><a href=\"" + root
                + "/cart/payment/status\">Place order</a>"));
    }

    /** The order of the cart, paid on delivery to the last address added; the cart empties. */
    private String placeOrder(String root) {
        if (cart().isEmpty() || addresses().isEmpty()) {
            return html("Payment", "<p>No order placed: " + (cart().isEmpty() ? "your cart is empty." : "add a delivery address first.") + "</p>");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", "PO" + (1001 + orders.values().stream().mapToInt(List::size).sum()));
        order.put("date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        order.put("lines", new LinkedHashMap<>(cart()));
        order.put("sizes", new LinkedHashMap<>(sizes()));
        order.put("status", "Placed");
        order.put("address", addresses().get(addresses().size() - 1).get("text"));
        orders().add(order);
        double total = total(cart());
        StringBuilder items = new StringBuilder();
        cart().forEach((pid, count) -> items.append(items.length() > 0 ? "," : "").append("{\"ProductID\":\"").append(pid).append("\",\"ProductName\":")
                .append(Json.quote((String) product(pid).get("name"))).append(",\"Quantity\":").append(count).append(",\"ActualPrice\":").append(price(pid)).append("}"));
        cart().clear();
        sizes().clear();
        notify("Order " + order.get("id") + " of " + money(total) + " is placed.");
        return html("Order placed", "<p>Thank you! Order " + order.get("id") + " of " + money(total) + " is placed.</p>"
                + button("Continue", "changeNavbarBackground", "{\"appurl\":[{\"pagetype\":\"orderconfirmation\",\"orderconfirmtionData\":{\"OrderDate\":\""
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-M-yyyy hh:mm:ss a", Locale.ENGLISH)) + "\",\"PaymentStatusInfo\":{\"Amount\":\"" + total
                + "\",\"OrderNo\":\"" + order.get("id") + "\"},\"PODetails\":{\"POID\":\"" + order.get("id") + "\",\"NetPayment\":" + total + ",\"PaymentMode\":\"COD\"},\"POItems\":["
                + items + "]}}]}") + accountLinks(root));
    }

    private String addAddress(Map<?, ?> request, String root) {
        String[] fields = {"name", "mobile", "address", "area", "emirate"};
        for (String field : fields) {
            if (text(request, field).isEmpty()) {
                return addressPage("Please enter the " + field + ".", root);
            }
        }
        if (!text(request, "mobile").matches("\\+?[0-9 ]{9,15}")) {
            return addressPage("Please enter a valid mobile number.", root);
        }
        Map<String, String> address = new LinkedHashMap<>();
        address.put("text", text(request, "name") + ", " + text(request, "address") + ", " + text(request, "area") + ", " + text(request, "emirate")
                + ", " + text(request, "mobile"));
        addresses().add(address);
        return addressPage("Address added.", root);
    }

    private String addressPage(String message, String root) {
        StringBuilder body = new StringBuilder(message.isEmpty() ? "" : "<p>" + esc(message) + "</p>");
        body.append(addresses().isEmpty() ? "<p>No saved addresses.</p>" : "<ol>");
        for (Map<String, String> address : addresses()) {
            body.append("<li>").append(esc(address.get("text"))).append("</li>");
        }
        body.append(addresses().isEmpty() ? "" : "</ol>").append("<form action=\"").append(root).append("/account/addresses/add\">")
                .append("<input name=\"name\"><input name=\"mobile\"><input name=\"address\"><input name=\"area\"><input name=\"emirate\">")
                .append("<button type=\"submit\">Add address</button></form>")
                .append(button("Pick on map", "changeNavbarBackground", "{\"appurl\":[{\"pagetype\":\"openmap\"}]}"));
        return html("My addresses", body.toString());
    }

    private Map<String, Object> order(String id) {
        for (Map<String, Object> order : orders()) {
            if (order.get("id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** The signed-in user's orders. */
    private List<Map<String, Object>> orders() {
        return orders.computeIfAbsent(signedInAuth, auth -> new ArrayList<>());
    }

    /**
     * The app tells the server nothing at sign-out: the product page's cookies or the cart page's data that it sends
     * without FC_AUTH show a guest, whose cart and lists start empty, as the device's cart and shortlist count do after a sign-out.
     */
    private void guestUnless(boolean signedIn) {
        if (!signedIn && !signedInAuth.isEmpty()) {
            signedInAuth = "";
            carts.remove("");
            cartSizes.remove("");
            lists.keySet().removeIf(key -> key.startsWith(" "));
        }
    }

    /** The signed-in user's cart (a guest's when none is). */
    private Map<String, Integer> cart() {
        return carts.computeIfAbsent(signedInAuth, auth -> new LinkedHashMap<>());
    }

    /** The sizes chosen for the signed-in user's cart (a guest's when none is). */
    private Map<String, String> sizes() {
        return cartSizes.computeIfAbsent(signedInAuth, auth -> new LinkedHashMap<>());
    }

    /** The signed-in user's shortlist or recently viewed list (a guest's when none is). */
    private java.util.Set<String> list(String name) {
        return lists.computeIfAbsent(signedInAuth + " " + name, key -> new java.util.LinkedHashSet<>());
    }

    /** The signed-in member's growth entries for the child, oldest first. */
    private List<Map<String, String>> growth(String childId) {
        return growth.computeIfAbsent(signedInAuth + ":" + childId, key -> new ArrayList<>());
    }

    /** The signed-in user's products to notify of. */
    private java.util.Set<String> notifyMe() {
        return notifyMe.computeIfAbsent(signedInAuth, auth -> new java.util.LinkedHashSet<>());
    }

    /** The signed-in user's delivery addresses. */
    private List<Map<String, String>> addresses() {
        return addresses.computeIfAbsent(signedInAuth, auth -> new ArrayList<>());
    }

    /** The signed-in user's refunds. */
    private List<Map<String, String>> refunds() {
        return refunds.computeIfAbsent(signedInAuth, auth -> new ArrayList<>());
    }

    /** The signed-in user's community user id. */
    private String communityUser() {
        return communityUsers.getOrDefault(signedInAuth, "");
    }

    /** The signed-in user's action lists, by name. */
    private Map<String, java.util.Set<String>> actions() {
        return actions.computeIfAbsent(signedInAuth, auth -> new TreeMap<>());
    }

    /** The signed-in user's ratings and reviews, by product. */
    private Map<String, Map<String, String>> reviews() {
        return reviews.computeIfAbsent(signedInAuth, auth -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> linesOf(Map<String, Object> order) {
        return (Map<String, Integer>) order.get("lines");
    }

    /** The order history (newest first), its tracking, or the products of past orders to order again. */
    private String ordersPage(String path, String root) {
        StringBuilder body = new StringBuilder(orders().isEmpty() ? "<p>You have no orders yet.</p>" : "<ul>");
        for (int i = orders().size() - 1; i >= 0; i--) {
            Map<String, Object> order = orders().get(i);
            body.append("<li>").append(order.get("id")).append(", ").append(order.get("date")).append(": ").append(money(total(linesOf(order))))
                    .append(", ").append(order.get("status")).append(" ");
            if (path.endsWith("quickreorder")) {
                for (String id : linesOf(order).keySet()) {
                    body.append(esc((String) product(id).get("name"))).append(" ");
                }
                body.append("<a href=\"").append(root).append("/cart/reorder?oid=").append(order.get("id")).append("\">Reorder</a>");
            } else {
                body.append(button("View details", "changeNavbarBackground", "{\"appurl\":[{\"pagetype\":\"orderdetails\",\"poid\":\"" + order.get("id") + "\"}]}"));
            }
            body.append("</li>");
        }
        // The app hands back to the page's onBackPressed(); the page asks it to close the screen.
        body.append(orders().isEmpty() ? "" : "</ul>").append("<script>function onBackPressed() { MobileBridge.changeNavbarBackground('{\"appurl\":[{\"pagetype\":\"onBackPressed\",\"isFinishWindow\":true}]}'); }</script>");
        return html(path.endsWith("orders") ? "My orders" : path.endsWith("trackorder") ? "Track order" : "Quick reorder", body.toString());
    }

    /** One order: its lines (in the sizes it was placed with), address and state, with cancel while it is placed, and a review (unless it is cancelled) or return for each line. */
    private String orderPage(String id, String message, String root) {
        Map<String, Object> order = order(id);
        if (order == null) {
            return html("Order", "<p>No order " + esc(id) + ".</p>");
        }
        String orderLines = lines(linesOf(order), (Map<?, ?>) order.get("sizes"));
        StringBuilder body = new StringBuilder(message.isEmpty() ? "" : "<p>" + esc(message) + "</p>");
        body.append("<p>").append(order.get("date")).append(", ").append(order.get("status")).append("</p>").append(orderLines)
                .append("<p>Deliver to: ").append(esc((String) order.get("address"))).append("</p>");
        if ("Placed".equals(order.get("status"))) {
            body.append("<a href=\"").append(root).append("/account/order/cancel?oid=").append(id).append("\">Cancel order</a>");
        }
        body.append(button("Invoice", "changeNavbarBackground", "{\"appurl\":[{\"pagetype\":\"viewpdf\",\"isFromShopping\":1,\"fileName\":\"" + id
                + ".pdf\",\"htmlText\":\"<h1>Invoice " + id + "</h1><p>" + order.get("date") + "</p>" + orderLines.replace("\"", "'") + "\"}]}"));
        for (String pid : linesOf(order).keySet()) {
            Map<?, ?> p = product(pid);
            String data = "\"GenReturnProcessData\":{\"POID\":\"" + id + "\",\"ProductId\":\"" + pid + "\",\"ProductName\":\"" + p.get("name")
                    + "\",\"catId\":\"" + p.get("categoryId") + "\",\"SubCatId\":\"" + p.get("subCategoryId") + "\",\"BrandId\":\"" + p.get("brandId")
                    + "\",\"ActualPrice\":\"" + p.get("price") + "\",\"MRP\":\"" + p.get("mrp") + "\",\"ReturnableQty\":\"" + linesOf(order).get(pid)
                    + "\",\"Pincode\":\"0\",\"ShippingWareHouseId\":\"1\",\"CurrentStock\":\"10\",\"POItemId\":\"" + id + "-" + pid + "\",\"ShippingRefNo\":\"S" + id
                    + "\",\"ShippingId\":\"1\",\"StockType\":\"N\",\"Color\":\"0\"}";
            Map<String, String> review = reviews().get(pid);
            body.append("<p>").append(esc((String) p.get("name"))).append(": ").append(review == null ? "" : "your review " + review.get("rating") + "/5 "
                    + esc(review.get("title")) + " ").append("Cancelled".equals(order.get("status")) ? ""
                    : button("Write a review", "callBackReorder", "{\"appurl\":[{\"EventType\":\"writeareview\"," + data + "}]}"));
            Object returned = order.get("returned") == null ? null : ((Map<?, ?>) order.get("returned")).get(pid);
            if (returned != null) {
                body.append(" ").append(kind(order, pid).toLowerCase(Locale.ROOT)).append(" of ").append(returned).append(" requested");
            } else if ("Placed".equals(order.get("status"))) {
                body.append(button("Return", "callBackReorder", "{\"appurl\":[{\"EventType\":\"return process\"," + data + "}]}"));
            }
            body.append("</p>");
        }
        body.append(button("My orders", "changeNavbarBackground", "{\"appurl\":[{\"pagetype\":\"orderhistory\"}]}"));
        return html("Order " + id, body.toString());
    }

    /** A return of a line of a placed order, with its reason ids; each line is returned once. A sub-type that the data names an exchange is not refunded. */
    @SuppressWarnings("unchecked")
    private String addReturn(Map<?, ?> request) throws IOException {
        Map<String, Object> order = order(text(request, "POID"));
        String pid = text(request, "ProductID");
        if (order == null || !"Placed".equals(order.get("status")) || !linesOf(order).containsKey(pid) || text(request, "SubTypeID").equals("0")) {
            return "Return not possible.";
        }
        Map<String, Integer> returned = (Map<String, Integer>) order.computeIfAbsent("returned", key -> new LinkedHashMap<String, Integer>());
        if (returned.containsKey(pid)) {
            return "A return of this item is already requested.";
        }
        int count = Math.min(linesOf(order).get(pid), Integer.parseInt(text(request, "IssueQty")));
        returned.put(pid, count);
        if (((List<?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("api.return.ticket.subtypes.json")))).get("GetSubTypeByTypeIDProdIDResult")).stream()
                .anyMatch(type -> text((Map<?, ?>) type, "SubTypeID").equals(text(request, "SubTypeID")) && text((Map<?, ?>) type, "SubType").startsWith("Exchange"))) {
            ((java.util.Set<String>) order.computeIfAbsent("exchanged", key -> new java.util.LinkedHashSet<String>())).add(pid);
            notify("Your exchange of " + product(pid).get("name") + " for another size is requested.");
            return "Exchange R" + order.get("id") + "-" + pid + " requested.";
        }
        // What the returned items cost goes back as loyalty cash, as /api/return/amount told the app.
        Map<String, String> refund = new LinkedHashMap<>();
        refund.put("order", (String) order.get("id"));
        refund.put("amount", String.valueOf(price(pid) * count));
        refund.put("date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        refund.put("for", "the return of " + count + " x " + product(pid).get("name") + " from order " + order.get("id"));
        refunds().add(refund);
        notify("Your return of " + product(pid).get("name") + " is requested; " + money(price(pid) * count) + " is refunded to your loyalty cash.");
        return "Return R" + order.get("id") + "-" + pid + " requested.";
    }

    /** What was asked for a returned line of an order: "Exchange" (another size) or "Return". */
    private static String kind(Map<String, Object> order, Object pid) {
        return ((java.util.Set<?>) order.getOrDefault("exchanged", java.util.Set.of())).contains(pid) ? "Exchange" : "Return";
    }

    /** Cancels a placed order; what was paid comes back as loyalty cash. Answers what happened. */
    private String cancel(String id) {
        Map<String, Object> order = order(id);
        if (order == null || !"Placed".equals(order.get("status"))) {
            return order == null ? "No order " + id + "." : "Order " + id + " is already " + order.get("status").toString().toLowerCase(Locale.ROOT) + ".";
        }
        order.put("status", "Cancelled");
        Map<String, String> refund = new LinkedHashMap<>();
        refund.put("order", id);
        Map<String, Integer> kept = new LinkedHashMap<>(linesOf(order));
        ((Map<?, ?>) order.getOrDefault("returned", Map.of())).forEach((pid, count) -> kept.merge((String) pid, kind(order, pid).equals("Exchange") ? 0 : -(Integer) count, Integer::sum));
        refund.put("amount", String.valueOf(total(kept)));
        refund.put("date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        refunds().add(refund);
        String cancelled = "Order " + id + " is cancelled; " + money(total(kept)) + " is refunded to your loyalty cash.";
        notify(cancelled);
        return cancelled;
    }

    /** The refunds, or the loyalty cash that they were paid into with its balance. */
    private String refundsPage(String path, String root) {
        StringBuilder body = new StringBuilder(refunds().isEmpty() ? "<p>No refunds yet.</p>" : "<ul>");
        double balance = 0;
        for (Map<String, String> refund : refunds()) {
            balance += Double.parseDouble(refund.get("amount"));
            body.append("<li>").append(refund.get("date")).append(": ").append(money(Double.parseDouble(refund.get("amount")))).append(" for ")
                    .append(esc(refund.getOrDefault("for", "cancelled order " + refund.get("order")))).append(path.endsWith("loyaltycash") ? "" : ", to loyalty cash").append("</li>");
        }
        body.append(refunds().isEmpty() ? "" : "</ul>");
        return path.endsWith("loyaltycash") ? html("Loyalty cash", "<p>Balance: " + money(balance) + "</p>" + body)
                : html(path.endsWith("refunds") ? "My refunds" : "Cash refund", body.toString());
    }

    /** A rating, with or without a review, of a product: "1" (as a JSON string) when kept, else "0". */
    private String review(Map<?, ?> rate) {
        String pid = text(rate, "productid").isEmpty() ? text(rate, "ProductID") : text(rate, "productid");
        String rating = text(rate, "rating").isEmpty() ? text(rate, "Rating") : text(rate, "rating");
        if (!products.containsKey(pid) || !rating.matches("[1-5]")) {
            return "\"0\"";
        }
        Map<String, String> review = reviews().computeIfAbsent(pid, id -> new LinkedHashMap<>());
        review.put("rating", rating);
        review.putIfAbsent("title", "");
        review.putIfAbsent("text", "");
        review.putIfAbsent("user", "");
        review.put("date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        if (rate.containsKey("reviewtext")) {
            review.put("title", text(rate, "reviewtitle"));
            review.put("text", text(rate, "reviewtext"));
            review.put("user", text(rate, "strusername"));
        }
        return "\"1\"";
    }

    /**
     * The web product page of a product ("normal|P1001"): its name, brand, price, sizes and images, and links
     * that add it (in a size) to the cart, setting the cart cookie as the shop's page does, or to the
     * shortlist; its script hands each action to the app's MobileBridge.
     */
    private String productPage(String key, String action, String size, String root) {
        String id = key.substring(key.indexOf('|') + 1);
        Map<?, ?> product = (Map<?, ?>) products.get(id);
        if (product == null) {
            return "<html><body><h1>Product not found</h1></body></html>";
        }
        String done = "";
        if (action.equals("addtocart")) {
            changeCart("add", id, 1);
            if (!size.isEmpty()) {
                sizes().put(id, size);
            }
            StringBuilder cookie = new StringBuilder();
            cart().forEach((each, count) -> cookie.append("NO^").append(each).append('^').append(count).append("^0*"));
            cookies = "_$FC$_cookies_for_cart_v2_=" + java.net.URLEncoder.encode(cookie.toString(), StandardCharsets.UTF_8) + "\ncartcount=" + itemCount();
            done = "<p>Added to cart" + (size.isEmpty() ? "" : ", size " + size) + ". Items in cart: " + itemCount() + "</p>"
                    + "<script>MobileBridge.changeNavbarBackground('{\"appurl\":[{\"pagetype\":\"addToCart\",\"pid\":\"" + id + "\",\"prodName\":" + Json.quote((String) product.get("name")) + ",\"mrp\":" + product.get("mrp") + ",\"productQuantity\":\"1\"}]}');"
                    + "MobileBridge.changeNavbarBackground('{\"appurl\":[{\"pagetype\":\"cartCount\",\"cartCount\":\"" + itemCount() + "\"}]}');</script>";
        } else if (action.equals("shortlist")) {
            list("shortlist").add(id);
            cookies = "FC_product_saved=" + String.join(",", list("shortlist")) + "\nshortlistcount=" + list("shortlist").size();
            done = "<p>Shortlisted. Products in shortlist: " + list("shortlist").size() + "</p>"
                    + "<script>MobileBridge.changeNavbarBackground('{\"appurl\":[{\"pagetype\":\"shortListCount\",\"pid\":\"" + id + "\",\"prodName\":" + Json.quote((String) product.get("name")) + ",\"mrp\":" + product.get("mrp") + ",\"didProductShortlisted\":\"true\",\"count\":\"" + list("shortlist").size() + "\"}]}');</script>";
        }
        String link = "/cdn/pdp/index.html?product_id=normal%7C" + id;
        StringBuilder sizes = new StringBuilder();
        for (Object each : product.get("sizes") instanceof List ? (List<?>) product.get("sizes") : List.of()) {
            sizes.append(" <a href=\"").append(link).append("&amp;action=addtocart&amp;size=").append(java.net.URLEncoder.encode(String.valueOf(each), StandardCharsets.UTF_8)).append("\">").append(each).append("</a>");
        }
        return "<html><head><title>" + product.get("name") + "</title></head><body>" + done + "<h1>" + product.get("name") + "</h1><p>by " + product.get("brand")
                + "</p><p>" + product.get("price") + " " + product.get("currency") + " (MRP " + product.get("mrp") + ")</p>"
                + "<img src=\"" + ((String) product.get("imageUrl")).replace("{root}", root) + "\">"
                + (sizes.length() > 0 ? "<p>Sizes:" + sizes + "</p>" : "")
                + "<a href=\"" + link + "&amp;action=addtocart\">Add to cart</a> <a href=\"" + link + "&amp;action=shortlist\">Shortlist</a>"
                // a product with a video: its button hands the YouTube link to the app (playYoutubeVideo)
                + (product.get("youtubeUrl") == null ? "" : "<button onclick=\"app({pagetype:'playYoutubeVideo',youtubeUrl:'" + product.get("youtubeUrl") + "'})\">Watch the video</button>")
                + "<script>function app(action){MobileBridge.changeNavbarBackground(JSON.stringify({appurl:[action]}));}"
                // the app hands back to the page; the page lets it go back
                + "function backPressed(){app({pagetype:'goToBack'});}"
                + "var product={prodId:'" + id + "',pid:'" + id + "',catid:'" + product.get("categoryId") + "',subCatId:'" + product.get("subCategoryId") + "',brandId:'"
                + product.get("brandId") + "',prodName:'" + product.get("name") + "'};</script></body></html>";
    }

    /** The size chart of a product: a row for each of its sizes (none when it has no sizes). */
    private String sizeChart(String id) {
        Map<?, ?> product = (Map<?, ?>) products.get(id);
        if (product == null) {
            return null;
        }
        if (!(product.get("sizes") instanceof List)) {
            return html(product.get("name") + " size chart", "<p>It comes in one size.</p>");
        }
        StringBuilder rows = new StringBuilder("<table><tr><th>Size</th></tr>");
        for (Object size : (List<?>) product.get("sizes")) {
            rows.append("<tr><td>").append(esc(String.valueOf(size))).append("</td></tr>");
        }
        return html(product.get("name") + " size chart", rows + "</table>");
    }

    /** The boutiques' days (SD, ED) moved to the day the stub serves: each runs as long as its data gives, today in the middle. */
    private static String boutiqueDays(String data) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        java.util.regex.Matcher days = java.util.regex.Pattern.compile("\"SD\": \"([^\"]+)\",(\\s*)\"ED\": \"([^\"]+)\"").matcher(data);
        StringBuilder out = new StringBuilder();
        while (days.find()) {
            LocalDateTime start = LocalDateTime.parse(days.group(1), format), end = LocalDateTime.parse(days.group(3), format);
            long length = ChronoUnit.DAYS.between(start.toLocalDate(), end.toLocalDate());
            LocalDate first = LocalDate.now().minusDays(length / 2);
            days.appendReplacement(out, java.util.regex.Matcher.quoteReplacement("\"SD\": \"" + first.atTime(start.toLocalTime()).format(format) + "\"," + days.group(2)
                    + "\"ED\": \"" + first.plusDays(length).atTime(end.toLocalTime()).format(format) + "\""));
        }
        return days.appendTail(out).toString();
    }

    private int itemCount() {
        return cart().values().stream().mapToInt(Integer::intValue).sum();
    }

    private String feed(Map<?, ?> request) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        String flag = text(request, "feedFlag");
        boolean pump = "pump".equalsIgnoreCase(text(request, "feedType"));
        LocalDateTime feedStart = feedStarts.get(signedInAuth);
        if ("1".equals(flag)) {
            feedStarts.put(signedInAuth, feedStart = now);
            feedPauses.remove(signedInAuth);
        } else if ("3".equals(flag)) {
            feedPauses.put(signedInAuth, now);
        } else if ("4".equals(flag) && feedPauses.containsKey(signedInAuth)) {
            feedPauses.remove(signedInAuth);
        } else if ("2".equals(flag)) {
            if (!pump && feedStart == null) {
                throw new IllegalArgumentException("no feed started");
            }
            long seconds = pump ? 0 : Long.parseLong(text(request, "duration")) / 1000;
            Map<String, String> done = new LinkedHashMap<>();
            done.put("feedId", String.valueOf(++feedCount));
            done.put("feedDate", (pump ? now : feedStart).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
            done.put("dayString", (pump ? now : feedStart).format(DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)));
            done.put("actualFeedingTime", pump ? now.format(DateTimeFormatter.ofPattern("HH:mm")) : feedStart.format(DateTimeFormatter.ofPattern("HH:mm"))
                    + " To " + now.format(DateTimeFormatter.ofPattern("HH:mm")));
            done.put("totalFeedDuration", pump ? text(request, "totalFeed") : String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            done.put("createdDate", now.toString().replace('T', ' '));
            done.put("feedType", text(request, "feedType").toLowerCase(Locale.ROOT));
            done.put("childId", text(request, "childId"));
            done.put("childName", text(request, "childName"));
            done.put("feedingComment", text(request, "comment"));
            feeds.computeIfAbsent(signedInAuth, auth -> new ArrayList<>()).add(done);
            feedStarts.remove(signedInAuth);
            return "{\"msg\":\"1\",\"feedId\":" + Json.quote(done.get("feedId")) + "}";
        } else {
            throw new IllegalArgumentException("unknown feedFlag " + flag);
        }
        return "{\"msg\":\"1\",\"feedId\":" + Json.quote(String.valueOf(feedCount + 1)) + ",\"pauseId\":" + Json.quote(feedPauses.containsKey(signedInAuth) ? "1" : "")
                + ",\"feedStartTime\":" + Json.quote(feedStart.format(DateTimeFormatter.ofPattern("HH:mm"))) + ",\"dayString\":"
                + Json.quote(feedStart.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH))) + "}";
    }

    /** The answer with the posted items first in its "result" list. */
    /** The title of a contest of data/getcontestdetails.json, else its id. */
    private String contestName(String contestId) throws IOException {
        java.util.regex.Matcher contest = java.util.regex.Pattern.compile("\"contestId\": \"" + java.util.regex.Pattern.quote(contestId) + "\",\\s*\"title\": (\"[^\"]*\")")
                .matcher(Files.readString(dataDir.resolve("getcontestdetails.json")));
        return contest.find() ? String.valueOf(Json.parse(contest.group(1))) : contestId;
    }

    private static String posted(String answer, List<String> items) {
        return items.isEmpty() ? answer : answer.replaceFirst("\"result\": \\[\\s*", "\"result\": [" + String.join(",", items).replace("\\", "\\\\").replace("$", "\\$") + (answer.matches("(?s).*\"result\": \\[\\s*\\].*") ? "" : ","));
    }

    /** S3's PutObject: keeps the object under its key (the path after the bucket) and answers its MD5 as the ETag, which the client checks. */
    private synchronized void s3Put(HttpExchange exchange, String path, byte[] raw) throws IOException {
        ByteArrayOutputStream object = new ByteArrayOutputStream();
        // an aws-chunked body: chunks "SIZE;chunk-signature=...\r\nDATA\r\n" (SIZE in hex) up to one of size 0
        String chunks = exchange.getRequestHeaders().containsKey("x-amz-decoded-content-length") ? new String(raw, StandardCharsets.ISO_8859_1) : "0;";
        for (int at = 0, size; (size = Integer.parseInt(chunks.substring(at, chunks.indexOf(';', at)), 16)) > 0; at = chunks.indexOf("\r\n", at) + 4 + size) {
            object.write(raw, chunks.indexOf("\r\n", at) + 2, size);
        }
        byte[] content = chunks.equals("0;") ? raw : object.toByteArray();
        uploads.put(path.substring(path.indexOf('/', 1) + 1), content);
        System.out.println("PUT " + path + " -> 200");
        try {
            exchange.getResponseHeaders().set("ETag", "\"" + String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(content))) + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** Cognito's identity pool (a sign-in service): an identity of the posted pool, and credentials for it that nothing checks. */
    private static String cognito(String target, Map<?, ?> request) {
        String identity = text(request, "IdentityId").isEmpty() ? text(request, "IdentityPoolId") + ":" + UUID.nameUUIDFromBytes(text(request, "IdentityPoolId").getBytes(StandardCharsets.UTF_8)) : text(request, "IdentityId");
        return target.endsWith(".GetId") ? "{\"IdentityId\":" + Json.quote(identity) + "}"
                : target.endsWith(".GetCredentialsForIdentity") ? "{\"IdentityId\":" + Json.quote(identity) + ",\"Credentials\":{\"AccessKeyId\":\"local\",\"SecretKey\":\"local\",\"SessionToken\":\"local\",\"Expiration\":"
                        + (System.currentTimeMillis() / 1000 + 3600) + "}}" : null;
    }

    /** A multipart/form-data body's parts as the request's fields: a file part is kept in uploads, and its field is the address it is served at. */
    private Map<String, String> parts(byte[] raw, String type) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (start >= 0 && name.find()) {
                String value = part.substring(start + 4, part.length() - 2);
                if (name.group(3) != null) {
                    uploads.put(name.group(3), value.getBytes(StandardCharsets.ISO_8859_1));
                    value = "{root}/uploads/" + name.group(3);
                }
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** A query or form body, "a=1&b=x%20y", as the request's fields. */
    private static Map<String, String> form(String query) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            fields.put(decode(pair.split("=", 2)[0]), pair.contains("=") ? decode(pair.split("=", 2)[1]) : "");
        }
        return fields;
    }

    private static String decode(String text) {
        return java.net.URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A new user of the email, or the error; a social sign-up of a known email is that user. */
    private Map<String, String> register(String email, String password, String firstName, String mobile, boolean social) {
        Map<String, String> user = users.get(email.toLowerCase(Locale.ROOT));
        if (user != null) {
            return social ? Map.of("fcaccountid", user.get("fcaccountid"), "auth", user.get("auth"), "IsNewUser", "0")
                    : Map.of("error", "An account already exists with the same email id.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty() && !social) {
            return Map.of("error", email.isEmpty() ? "Please enter your email id." : password.isEmpty() ? "Please enter a password." : "Invalid email id.");
        }
        user = new LinkedHashMap<>();
        String id = String.valueOf(5001 + users.size());
        String name = firstName.isEmpty() ? email.substring(0, 1).toUpperCase(Locale.ROOT) + email.substring(1, email.indexOf('@')) : firstName;
        user.put("fcaccountid", id);
        user.put("fcuidhash", "g" + id);
        user.put("emailid", email);
        user.put("firstname", name);
        user.put("fullname", name);
        user.put("mobileno", mobile);
        user.put("myrole", "EXPECTING");
        user.put("password", password);
        user.put("auth", "auth-" + id);
        user.put("IsNewUser", "1");
        users.put(email.toLowerCase(Locale.ROOT), user);
        signedInAuth = user.get("auth");
        notify("Welcome to the shop, " + name + ".");
        return user;
    }

    /** Keeps a notification for the signed-in user. */
    private void notify(String text) {
        notifications.computeIfAbsent(signedInAuth, auth -> new ArrayList<>()).add(text);
    }

    /** The user of the email and password, else the error that the sign-in screens show. */
    private Map<String, String> signIn(String email, String password) {
        Map<String, String> user = users.get(email.toLowerCase(Locale.ROOT));
        if (user == null || !user.get("password").equals(password) || password.isEmpty()) {
            return Map.of("error", "Invalid email address or password");
        }
        user.put("IsNewUser", "0");
        signedInAuth = user.get("auth");
        return user;
    }

    /** The user's details: her UserMaster (with her due date), her child 101 and the children she added (My Children, the child details page). */
    private String member(Map<String, String> user) {
        StringBuilder master = new StringBuilder("{");
        for (String key : new String[]{"fcaccountid", "fcuidhash", "emailid", "firstname", "fullname", "mobileno", "myrole"}) {
            master.append(Json.quote(key)).append(':').append(Json.quote(user.get(key))).append(',');
        }
        master.append("\"expectingdate\":\"").append(user.getOrDefault("expectingdate", LocalDate.now().plusWeeks(20).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)))).append("\",");
        return "{\"UserMaster\":" + master.append("\"IsNewUser\":").append(user.get("IsNewUser")).append('}')
                + ",\"UserChildList\":[" + ((user.getOrDefault("removed", "").contains(",101,") ? "" : user.getOrDefault("child101", ",{\"childid\":\"101\",\"childname\":\"Noor\",\"childdateofbirth\":\"2025-09-29\",\"childgender\":\"0\",\"isdeleted\":\"0\",\"childphotopath\":\"\"}"))
                + user.getOrDefault("children", "")).replaceFirst("^,", "") + "]}";
    }

    /** The due date of the user signed in last: her kept expectingdate, else in 20 weeks (as her details give it). */
    private LocalDate dueDate() {
        String kept = signedInUser().get("expectingdate");
        return kept == null ? LocalDate.now().plusWeeks(20) : bornOn(kept);
    }

    /** The user signed in last, or none (an empty map). */
    private Map<String, String> signedInUser() {
        for (Map<String, String> each : users.values()) {
            if (each.get("auth").equals(signedInAuth)) {
                return each;
            }
        }
        return Map.of();
    }

    /** The mother's week of pregnancy today, 1 to 40: the whole weeks since 280 days before her due date. */
    private int mothersWeek() {
        return (int) Math.max(1, Math.min(40, Math.floorDiv(280 - ChronoUnit.DAYS.between(LocalDate.now(), dueDate()), 7)));
    }

    /** What the sign-in pages hand the app's MobileBridge: the user, her child and her session's keys. */
    private String handover(Map<String, String> user, String pageType) {
        String details = member(user);
        return "{\"appurl\":[{\"pagetype\":\"" + pageType + "\",\"source\":\"app\",\"success\":true," + details.substring(1, details.length() - 1)
                + ",\"AuthenticationData\":{\"FC_AUTH\":" + Json.quote(user.get("auth")) + "}}]}";
    }

    /**
     * The sign-in (or sign-up) page. Sent with an email and password it signs her in (or registers her):
     * it sets the shop's login cookies and its script hands her to the app; else it shows the form and the error.
     */
    private String page(boolean register, String email, String password, String firstName, String root) {
        Map<String, String> user = email.isEmpty() ? Map.of() : register ? register(email, password, firstName, "", false) : signIn(email, password);
        if (user.containsKey("auth")) {
            cookies = "FC_AUTH=" + user.get("auth") + "\n_$FC_UserInfo$_=" + user.get("fcaccountid") + "\n_$FC_LoginInfo$_=" + java.net.URLEncoder.encode(email, StandardCharsets.UTF_8);
            return "<html><body><p>Signed in as " + user.get("firstname") + "</p><script>MobileBridge.callBackReorder(" + Json.quote(handover(user, register ? "registersucess" : "loginsucess"))
                    + ")</script></body></html>";
        }
        return "<html><body><h1>" + (register ? "Register" : "Sign in") + "</h1><p>" + user.getOrDefault("error", "") + "</p><form method=\"post\" action=\"" + root
                + (register ? "/login/register" : "/login/login") + "\">" + (register ? "<label>First name <input name=\"FirstName\"></label>" : "")
                + "<label>Email <input name=\"Email\"></label><label>Password <input name=\"Password\" type=\"password\"></label><button>"
                + (register ? "Register" : "Sign in") + "</button></form><a href=\"" + root + (register ? "/login/login\">Sign in" : "/login/register\">Register")
                + "</a></body></html>";
    }

    /** The community list under the key of the data file, read once and then changed by what is posted. */
    @SuppressWarnings("unchecked")
    private List<Object> seeded(String file, String key) throws IOException {
        if (!community.containsKey(file)) {
            community.put(file, new ArrayList<>((List<Object>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve(file + ".json")))).get(key)));
        }
        return community.get(file);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> find(List<Object> list, String key, String id) {
        for (Object each : list) {
            if (text((Map<?, ?>) each, key).equals(id)) {
                return (Map<String, Object>) each;
            }
        }
        return null;
    }

    /** The page of the list that the request's pageno (from 1) and pagesize name. */
    private static List<Object> page(List<Object> list, Map<?, ?> request) {
        int size = text(request, "pagesize").isEmpty() ? 20 : Integer.parseInt(text(request, "pagesize"));
        int from = Math.max(0, (text(request, "pageno").isEmpty() ? 0 : Integer.parseInt(text(request, "pageno")) - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** Adds the id to the signed-in user's action list of that name (like, follow, follow_user, my_answer), or takes it off. */
    private void act(String name, String id, boolean set) {
        java.util.Set<String> ids = actions().computeIfAbsent(name, key -> new java.util.LinkedHashSet<>());
        if (set) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
    }

    /** An age or stage in months as the app shows it: "1 month", "2 months". */
    private static String monthsText(long months) {
        return months + (months == 1 ? " month" : " months");
    }

    /** Whether the community user asking posted a comment or reply on the discussion. */
    private boolean commentedByAsker(Map<?, ?> discussion) throws IOException {
        return !commentsByAsker(discussion).isEmpty();
    }

    /** The signed-in user's comments and replies on a discussion, newest first. */
    private List<Object> commentsByAsker(Map<?, ?> discussion) throws IOException {
        List<Object> own = new ArrayList<>();
        for (Object each : seeded("getcomment", "result")) {
            if (text((Map<?, ?>) each, "discussionId").equals(text(discussion, "discussionId")) && text((Map<?, ?>) each, "UserId").equals(communityUser())) {
                own.add(each);
            }
        }
        return own;
    }

    private static void person(Map<String, Map<String, Object>> people, String id, String name, String description) {
        if (!id.isEmpty() && !people.containsKey(id)) {
            people.put(id, new LinkedHashMap<>(Map.of("userId", id, "userName", name, "userDescription", description)));
        }
    }

    /** A posted memory comment with the count of its posted replies and the newest as its lastreply (a reply as it is). */
    private String withReplies(String posted) {
        List<String> replies = memoryPosts.get("reply" + posted.split("\"")[3]);
        return replies == null ? posted : posted.replace("\"replyCount\":0}", "\"replyCount\":" + replies.size() + ",\"lastreply\":[" + replies.get(0) + "]}");
    }

    /** The comments on a record (postType 1: the replies to the comment recordId), newest first as they are stored. */
    private List<Object> commentsOn(String file, String key, String record, Map<?, ?> request) throws IOException {
        List<Object> found = new ArrayList<>();
        for (Object each : seeded(file, "result")) {
            Object parent = ((Map<?, ?>) each).get("parentComment");
            if ("1".equals(text(request, "postType")) ? parent != null && text((Map<?, ?>) parent, "parentId").equals(text(request, "recordId"))
                    : parent == null && text((Map<?, ?>) each, key).equals(record)) {
                found.add(each);
            }
        }
        return found;
    }

    /** A group's members: its own count, and each user who joined it. */
    private String members(Map<String, Object> group) {
        return String.valueOf(Integer.parseInt(text(group, "memberCount")) + doersOf("join_group", text(group, "groupId")).size());
    }

    /** A copy of a discussion, followed (isMyFollow) when the signed-in user follows it, and taken part in (isMyparticipant) when she started it, commented on it or followed it once. */
    private Map<String, Object> followedBy(Map<String, Object> discussion) throws IOException {
        Map<String, Object> shown = new LinkedHashMap<>(discussion);
        shown.put("isMyFollow", actions().getOrDefault("follow_discussion", java.util.Set.of()).contains(text(discussion, "discussionId")) ? 1 : 0);
        shown.put("isMyparticipant", communityUser().equals(text(discussion, "userId")) || commentedByAsker(discussion)
                || actions().getOrDefault("participate_discussion", java.util.Set.of()).contains(text(discussion, "discussionId")) ? 1 : 0);
        return shown;
    }

    /** How many times the members viewed an article: each view is kept under that name as "ID N" (her Nth view). */
    private int viewsOf(String name, String id) {
        return (int) actions.values().stream().flatMap(acts -> acts.getOrDefault(name, java.util.Set.of()).stream()).filter(view -> view.startsWith(id + " ")).count();
    }

    /** The auths of the users who have the id in their action list of that name, each once. */
    private List<String> doersOf(String name, String id) {
        List<String> doers = new ArrayList<>();
        for (Map.Entry<String, Map<String, java.util.Set<String>>> each : actions.entrySet()) {
            if (each.getValue().getOrDefault(name, java.util.Set.of()).contains(id)) {
                doers.add(each.getKey());
            }
        }
        return doers;
    }

    /** A contest's entries, those of data/getleaderboard.json and the memories posted to it, most liked and commented first. */
    @SuppressWarnings("unchecked")
    private List<Object> entries(String contestId) throws IOException {
        List<Object> entries = new ArrayList<>();
        for (Object each : seeded("getleaderboard", "result")) {
            entries.add(text((Map<?, ?>) each, "contestId").equals(contestId) ? new LinkedHashMap<>((Map<String, Object>) each) : Map.of());
        }
        for (String memory : memories) {
            Map<?, ?> posted = (Map<?, ?>) Json.parse(memory);
            if (memory.contains("\"contestId\":" + Json.quote(contestId)) && !"1".equals(text(posted, "isMemoryDeleted"))) {
                entries.add(new LinkedHashMap<>(Map.of("memoryId", text(posted, "memoryId"), "userId", text(posted, "memoryCreatorId"), "imageUrl", text(posted, "memoryImage"),
                        "memoryImage", text(posted, "memoryImage"), "userName", text(posted, "userName"), "likeCount", posted.get("likeCount"), "commentCount", posted.get("commentCount"),
                        "contestId", contestId, "contestName", contestName(contestId), "isActive", 1)));
            }
        }
        entries.removeIf(each -> ((Map<?, ?>) each).isEmpty());
        // each entry's likes counted with those /likepost kept, as /getmemories counts them
        entries.forEach(each -> raise((Map<String, Object>) each, "likeCount", postLikes.getOrDefault("0/" + text((Map<?, ?>) each, "memoryId"), List.of()).size()));
        entries.sort(java.util.Comparator.comparingInt((Object each) -> -Integer.parseInt(text((Map<?, ?>) each, "likeCount")))
                .thenComparingInt(each -> -Integer.parseInt(text((Map<?, ?>) each, "commentCount"))));
        return entries;
    }

    /** How many words of four letters or more the two texts share (a plural as its singular). */
    private static int shared(String text, String other) {
        List<String> words = Arrays.stream(other.toLowerCase(Locale.ROOT).split("\\W+")).map(word -> word.replaceFirst("(?<=...)s$", "")).toList();
        return (int) Arrays.stream(text.toLowerCase(Locale.ROOT).split("\\W+")).map(word -> word.replaceFirst("(?<=...)s$", "")).distinct()
                .filter(word -> word.length() > 3 && !STOP_WORDS.contains(word) && words.contains(word)).count();
    }

    private static final List<String> STOP_WORDS = List.of("what", "when", "which", "does", "should", "would", "could", "with", "from", "that", "this", "have", "your", "many", "much", "baby");

    private static void raise(Map<String, Object> counts, String key, int by) {
        counts.put(key, Math.max(0, Integer.parseInt(text(counts, key).isEmpty() ? "0" : text(counts, key)) + by));
    }

    private static String text(Map<?, ?> request, String key) {
        Object value = request.get(key);
        return value == null ? "" : value instanceof Number ? String.valueOf(((Number) value).intValue()) : value.toString().trim();
    }

    /** The months from a date of birth (as the app sends it: yyyy-MM-dd, dd-MMM-yyyy, dd MMM yyyy or dd/MM/yyyy) to a time in epoch seconds; none (no child): 0. */
    private static long ageInMonths(String dob, long epochSecond) {
        if (dob.isEmpty()) {
            return 0;
        }
        return Math.max(0, ChronoUnit.MONTHS.between(bornOn(dob), java.time.Instant.ofEpochSecond(epochSecond).atZone(java.time.ZoneOffset.UTC).toLocalDate()));
    }

    /** What a mark or reminder is kept under: the member signed in and a check-up test's id, else hers, the child's id and the dose's. */
    private String markKey(String path, Map<?, ?> request) {
        return signedInAuth + "/" + (path.startsWith("/preg") ? text(request, "testid") : text(request, "childid") + "/" + text(request, "doseid"));
    }

    /** A vaccine dose's due and given dates, as the schedule's dose hands them to the form that marks it given (dd-MMM-yyyy). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    /** A date of birth as the app sends it (yyyy-MM-dd, dd-MMM-yyyy, dd MMM yyyy or dd/MM/yyyy). */
    private static LocalDate bornOn(String dob) {
        LocalDate born = null;
        for (String pattern : new String[] {"yyyy-MM-dd", "dd-MMM-yyyy", "dd MMM yyyy", "dd/MM/yyyy"}) {
            try {
                born = born != null ? born : LocalDate.parse(dob.length() > 10 && dob.charAt(4) == '-' ? dob.substring(0, 10) : dob, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
            } catch (java.time.format.DateTimeParseException e) {
                // the next pattern
            }
        }
        if (born == null) {
            throw new IllegalArgumentException("no date of birth: " + dob);
        }
        return born;
    }

    /** The child's newest growth entry as /vaccinationSummary's growthdetails, with the usual ranges (data/getchartgrowthdetails.json) of its age then; none: empty. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> growthOf(String childId, String dob) throws IOException {
        List<Map<String, String>> entries = growth(childId);
        if (entries.isEmpty()) {
            return Map.of();
        }
        Map<String, String> last = entries.get(entries.size() - 1);
        Map<String, Object> details = new LinkedHashMap<>();
        for (String key : new String[] {"wt", "hc", "ht"}) {
            details.put(key, last.get(key).isEmpty() ? 0 : Double.parseDouble(last.get(key)));
        }
        details.put("dt", Long.parseLong(last.get("dt")));
        details.put("hcut", last.get("hcut").isEmpty() ? 0 : Integer.parseInt(last.get("hcut")));
        details.put("htut", last.get("htut").isEmpty() ? 0 : Integer.parseInt(last.get("htut")));
        Map<?, ?> ranges = (Map<?, ?>) ((Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("getchartgrowthdetails.json")))).get("result");
        List<Map<?, ?>> lows = (List<Map<?, ?>>) ranges.get("minimum_values");
        List<Map<?, ?>> highs = (List<Map<?, ?>>) ranges.get("maximum_values");
        long age = ageInMonths(dob, Long.parseLong(last.get("dt")));
        int row = 0;
        for (int i = 0; i < lows.size(); i++) {
            row = Long.parseLong(text(lows.get(i), "months")) <= age ? i : row;
        }
        for (String[] range : new String[][] {{"wt", "weight_min", "weightMax"}, {"ht", "height_min", "heightMax"}, {"hc", "head_cir_min", "headCirMax"}}) {
            details.put("idealmin" + range[0], Double.parseDouble(text(lows.get(row), range[1])));
            details.put("idealmax" + range[0], Double.parseDouble(text(highs.get(row), range[2])));
        }
        return details;
    }

    private static String day(LocalDate date) {
        return Json.quote(date + " 00:00:00");
    }

    /**
     * A cycle starts on the first day of the last period plus a whole number of cycle lengths; its
     * ovulation is 14 days before the next cycle, the most fertile days are the two before it and
     * the ovulation day, the fertile days start five days before it.
     */
    private String cycles(Map<?, ?> request) {
        LocalDate first = LocalDate.parse(text(request, "firstDayLastmenstrual").substring(0, 10));
        int length = Integer.parseInt(text(request, "avgnodays"));
        int days = Integer.parseInt(text(request, "noDayslast"));
        String[] month = text(request, "month").split("-");
        LocalDate at = month.length == 2 ? LocalDate.of(Integer.parseInt(month[0]), Integer.parseInt(month[1]), 1) : LocalDate.now();
        LocalDate start = first.plusDays(Math.floorDiv(ChronoUnit.DAYS.between(first, at), length) * (long) length);
        if (month.length != 2) {
            cycleInput.put(signedInAuth, "{\"firstDayLastmenstrual\":" + day(first) + ",\"avgnodays\":\"" + length + "\",\"noDayslast\":\"" + days
                    + "\",\"cycleEndDate\":" + day(start.plusDays(length - 1)) + "}");
        }
        StringBuilder out = new StringBuilder("{\"msg\":\"1\",\"result\":{\"cycleEndDate\":" + day(start.plusDays(length - 1)));
        String[][] names = {
                {"periodStartDate", "periodEndDate", "fertileStartDate", "fertileEndDate", "mostFertileStartDate", "mostFertileEndDate", "ovulationDay"},
                {"lastStartDate", "lastEndDate", "lastFertileStartDate", "lastFertileEndDate", "lastMostFertileStartDate", "lastMostFertileEndDate", "lastovulationDay"},
                {"expStartDate", "expEndDate", "expFertileStartDate", "expFertileEndDate", "expMostFertileStartDate", "expMostFertileEndDate", "expOvulationDay"}};
        long[] offsets = {0, -length, length};
        for (int i = 0; i < 3; i++) {
            LocalDate cycle = start.plusDays(offsets[i]);
            LocalDate ovulation = cycle.plusDays(length - 14);
            LocalDate[] dates = {cycle, cycle.plusDays(days - 1), ovulation.minusDays(5), ovulation, ovulation.minusDays(2), ovulation, ovulation};
            for (int j = 0; j < dates.length; j++) {
                out.append(",\"").append(names[i][j]).append("\":").append(day(dates[j]));
            }
        }
        out.append(",\"notes\":[");
        String separator = "";
        for (Map.Entry<String, String> note : notes.getOrDefault(signedInAuth, Map.of()).entrySet()) {
            out.append(separator).append("{\"noteDate\":").append(day(LocalDate.parse(note.getKey()))).append(",\"note\":").append(Json.quote(note.getValue())).append("}");
            separator = ",";
        }
        return out.append("]}}").toString();
    }

    /**
     * Due 280 days after the first day of the last period of a 28-day cycle, each day of a longer
     * cycle later; conceived two weeks after that day, so 266 days before the due date. The second
     * and third trimesters start in weeks 13 and 27.
     */
    private String dueDates(Map<?, ?> request) {
        DateTimeFormatter in = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
        DateTimeFormatter out = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
        String lmp = text(request, "FirstDateOfLMP");
        String cycle = text(request, "avgCycleDays");
        String conceived = text(request, "conceptionDate");
        LocalDate conception = lmp.isEmpty() ? LocalDate.parse(conceived, in)
                : LocalDate.parse(lmp, in).plusDays(14 + Integer.parseInt(cycle.isEmpty() ? "28" : cycle) - 28);
        LocalDate weekZero = conception.minusDays(14);
        String info = "{\"dueFlag\":\"1\",\"lmpDate\":" + Json.quote(lmp) + ",\"conceptionDate\":" + Json.quote(conceived)
                + ",\"avgcycledays\":" + Json.quote(cycle) + "}";
        if ("1".equals(text(request, "isNewEntry"))) {
            dueInput.put(signedInAuth, info);
        }
        Object[][] items = {{conception.plusDays(266), "is your estimated due date"}, {conception, "is when you most likely conceived"},
                {weekZero.plusWeeks(13), "is when your second trimester begins"}, {weekZero.plusWeeks(27), "is when your third trimester begins"}};
        StringBuilder answer = new StringBuilder("{\"msg\":\"1\",\"result\":[");
        for (int i = 0; i < items.length; i++) {
            answer.append(i == 0 ? "" : ",").append("{\"index\":").append(i + 1).append(",\"date\":")
                    .append(Json.quote(((LocalDate) items[i][0]).format(out))).append(",\"question\":").append(Json.quote((String) items[i][1]))
                    .append(",\"article\":[]}");
        }
        return answer.append("],\"dueObj\":").append(info).append("}").toString();
    }

    /**
     * The guide of the week asked (the posted weekNo, else the mother's week): that week's size and scans and articles from the data file.
     */
    @SuppressWarnings("unchecked")
    private static String guideWeek(String week, String data) {
        Map<String, Object> result = (Map<String, Object>) ((Map<?, ?>) Json.parse(data)).get("result");
        result.put("currentWeek", Integer.parseInt(week));
        List<Object> images = (List<Object>) result.get("images");
        Map<String, Object> scan = new LinkedHashMap<>((Map<String, Object>) images.get(0));
        for (String key : new String[]{"images", "articles"}) {
            ((List<Object>) result.get(key)).removeIf(each -> !week.equals(text((Map<?, ?>) each, key.equals("images") ? "week" : "weekNo")));
        }
        // a week without its own entry: its size from the table, the days left and trimester from the week, the scans' pictures of the first entry
        List<?> size = (List<?>) ((Map<?, ?>) result.remove("sizes")).get(week);
        if (images.isEmpty() && size != null) {
            int number = Integer.parseInt(week);
            scan.put("week", number);
            scan.put("title", size.get(0));
            scan.put("length", size.get(1));
            scan.put("weight", size.get(2));
            scan.put("daysLeft", String.valueOf((40 - number) * 7));
            scan.put("trimester", number <= 13 ? "First trimester" : number <= 27 ? "Second trimester" : "Third trimester");
            images.add(scan);
        }
        return "{\"msg\":\"1\",\"result\":" + Json.write(result) + "}";
    }

    /**
     * Stand-in for the livestream server's channels: a web socket (RFC 6455, text frames) on the port after the
     * HTTP one. A frame is {"topic","event","payload","ref"}; a sent frame is answered by an event "reply" of its ref
     * with {"status":"ok"|"error","response"|"reason"}, and the channel's news go to every viewer joined to the topic.
     */
    static final class LivestreamChannels {
        private final Path dataDir;
        private final Map<java.net.Socket, String> joined = new java.util.concurrent.ConcurrentHashMap<>();
        private final Map<java.net.Socket, String> names = new java.util.concurrent.ConcurrentHashMap<>();
        private final Map<String, Map<String, Integer>> votes = new LinkedHashMap<>();
        private final List<String> answers = new ArrayList<>();
        private final List<String> winners = new ArrayList<>();
        private final Map<String, List<Object>> history = new LinkedHashMap<>();
        private final Map<String, Integer> hearts = new LinkedHashMap<>();
        private int chats;
        private int viewers;

        LivestreamChannels(Path dataDir) {
            this.dataDir = dataDir;
        }

        void start(int port) throws IOException {
            java.net.ServerSocket server = new java.net.ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        java.net.Socket socket = server.accept();
                        new Thread(() -> serve(socket)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        private void serve(java.net.Socket socket) {
            try (socket) {
                java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
                String key = null;
                for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) {
                        key = line.substring(18).trim();
                    }
                }
                String accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
                socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                while (true) {
                    int opcode = in.readUnsignedByte() & 0x0F;
                    int second = in.readUnsignedByte();
                    long length = second & 0x7F;
                    length = length == 126 ? in.readUnsignedShort() : length == 127 ? in.readLong() : length;
                    byte[] mask = new byte[4];
                    if ((second & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    byte[] data = new byte[(int) length];
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) {
                        data[i] ^= mask[i % 4];
                    }
                    if (opcode == 8) {
                        break;
                    } else if (opcode == 1) {
                        receive(socket, new String(data, StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception e) {
                // the viewer left
            } finally {
                if (joined.remove(socket) != null) {
                    viewers();
                }
            }
        }

        private static String readLine(java.io.DataInputStream in) throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c = in.read(); c != '\n' && c >= 0; c = in.read()) {
                if (c != '\r') {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        private synchronized void receive(java.net.Socket socket, String text) throws IOException {
            Map<?, ?> message = (Map<?, ?>) Json.parse(text);
            String topic = (String) message.get("topic");
            String event = (String) message.get("event");
            Map<?, ?> payload = (Map<?, ?>) message.get("payload");
            Object ref = message.get("ref");
            System.out.println("WS " + topic + " " + event + " " + Json.write(payload));
            Map<String, Object> response = new LinkedHashMap<>();
            String error = null;
            Map<?, ?> channel = (Map<?, ?>) Json.parse(Files.readString(dataDir.resolve("livestream.channel.json")));
            switch (event) {
                case "join":
                    ((Map<?, ?>) channel.get("settings")).forEach((name, value) -> response.put((String) name, value));
                    Object username = payload.get("username");
                    response.put("username", username != null ? username : "viewer" + (viewers + 1));
                    names.put(socket, (String) response.get("username"));
                    response.put("messages", history.getOrDefault(topic, List.of()));
                    break;
                case "chat":
                    String chat = String.valueOf(payload.get("text")).trim();
                    if (chat.isEmpty()) {
                        error = "empty message";
                    }
                    break;
                case "vote":
                    Map<String, Integer> tally = votes.computeIfAbsent(String.valueOf(payload.get("poll_id")), id -> new LinkedHashMap<>());
                    tally.merge(String.valueOf(payload.get("option")), 1, Integer::sum);
                    response.put("tally", tally(tally));
                    break;
                case "answer":
                    answers.add(payload.get("question_id") + ": " + payload.get("answer"));
                    response.put("answers", answers.size());
                    break;
                case "trivia_answer":
                    error = "no such trivia";
                    for (Object push : (List<?>) channel.get("pushes")) {
                        Map<?, ?> trivia = (Map<?, ?>) push;
                        if ("trivia".equals(trivia.get("event")) && ((Map<?, ?>) trivia.get("payload")).get("id").equals(payload.get("trivia_id"))) {
                            error = null;
                            response.put("correct_option", trivia.get("answer"));
                            if (trivia.get("answer").equals(payload.get("option"))) {
                                winners.add(names.getOrDefault(socket, ""));
                            }
                            response.put("winners", winners.size());
                        }
                    }
                    break;
                case "username":
                    if (String.valueOf(payload.get("username")).isBlank()) {
                        error = "empty username";
                    }
                    response.put("username", payload.get("username"));
                    names.put(socket, String.valueOf(payload.get("username")));
                    break;
                default:
                    break;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", error == null ? "ok" : "error");
            reply.put(error == null ? "response" : "reason", error == null ? response : error);
            send(socket, topic, "reply", reply, ref);
            if (error != null) {
                return;
            }
            switch (event) {
                case "join":
                    joined.put(socket, topic);
                    viewers();
                    for (Object push : (List<?>) channel.get("pushes")) {
                        Object only = ((Map<?, ?>) push).get("livestream");
                        if (only != null && !topic.equals("livestream:" + only)) {
                            continue;
                        }
                        Map<Object, Object> pushed = new LinkedHashMap<>((Map<?, ?>) ((Map<?, ?>) push).get("payload"));
                        Map<String, Integer> kept = votes.get(String.valueOf(pushed.get("id")));
                        if ("poll".equals(((Map<?, ?>) push).get("event")) && kept != null) {
                            // the poll as its votes stand
                            pushed.put("tally", tally(kept));
                        }
                        send(socket, topic, (String) ((Map<?, ?>) push).get("event"), pushed, null);
                    }
                    if (hearts.containsKey(topic)) {
                        // the hearts sent before this viewer came: their total, none of them to fly
                        send(socket, topic, "hearts", Map.of("batch", 0, "total", hearts.get(topic)), null);
                    }
                    break;
                case "chat":
                    Map<String, Object> chat = new LinkedHashMap<>();
                    chat.put("id", "m" + ++chats);
                    chat.put("username", names.getOrDefault(socket, ""));
                    chat.put("text", payload.get("text"));
                    chat.put("user_type", "viewer");
                    history.computeIfAbsent(topic, t -> new ArrayList<>()).add(chat);
                    broadcast(topic, "chat", chat);
                    break;
                case "heart":
                    broadcast(topic, "hearts", Map.of("batch", 1, "total", hearts.merge(topic, 1, Integer::sum)));
                    break;
                default:
                    break;
            }
        }

        /** A poll's votes as the vote's reply and a join's poll push give them: each option's count and the total. */
        private static Map<String, Object> tally(Map<String, Integer> votes) {
            return Map.of("options", votes, "total", votes.values().stream().mapToInt(Integer::intValue).sum());
        }

        private void viewers() {
            viewers = joined.size();
            for (String topic : new java.util.HashSet<>(joined.values())) {
                broadcast(topic, "viewers", Map.of("count", java.util.Collections.frequency(joined.values(), topic)));
            }
        }

        private void broadcast(String topic, String event, Object payload) {
            joined.forEach((socket, joinedTopic) -> {
                if (joinedTopic.equals(topic)) {
                    send(socket, topic, event, payload, null);
                }
            });
        }

        private static void send(java.net.Socket socket, String topic, String event, Object payload, Object ref) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("topic", topic);
            message.put("event", event);
            message.put("payload", payload);
            message.put("ref", ref);
            byte[] data = Json.write(message).getBytes(StandardCharsets.UTF_8);
            try {
                synchronized (socket) {
                    OutputStream out = socket.getOutputStream();
                    out.write(0x81);
                    if (data.length < 126) {
                        out.write(data.length);
                    } else {
                        out.write(126);
                        out.write(data.length >> 8);
                        out.write(data.length & 0xFF);
                    }
                    out.write(data);
                    out.flush();
                }
            } catch (IOException e) {
                // the viewer left
            }
        }
    }

    /** The JSON that the requests and data files hold: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            if (json.skip() < text.length()) {
                throw json.error();
            }
            return value;
        }

        static String write(Object value) {
            if (value instanceof Map || value instanceof java.util.Collection) {
                boolean object = value instanceof Map;
                StringBuilder out = new StringBuilder(object ? "{" : "[");
                for (Object each : object ? ((Map<?, ?>) value).entrySet() : (java.util.Collection<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(object ? quote(String.valueOf(((Map.Entry<?, ?>) each).getKey())) + ":" + write(((Map.Entry<?, ?>) each).getValue()) : write(each));
                }
                return out.append(object ? "}" : "]").toString();
            }
            return value instanceof String ? quote((String) value) : String.valueOf(value);
        }

        static String quote(String s) {
            StringBuilder out = new StringBuilder("\"");
            for (char c : s.toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }

        private int skip() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
            return at;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + at);
        }

        private Object value() {
            char c = skip() < text.length() ? text.charAt(at) : 0;
            if (c == '{' || c == '[') {
                at++;
                Map<String, Object> object = new LinkedHashMap<>();
                List<Object> array = new ArrayList<>();
                while (skip() < text.length() && text.charAt(at) != (c == '{' ? '}' : ']')) {
                    if (c == '{') {
                        Object key = value();
                        if (!(key instanceof String) || skip() >= text.length() || text.charAt(at++) != ':') {
                            throw error();
                        }
                        object.put((String) key, value());
                    } else {
                        array.add(value());
                    }
                    if (skip() < text.length() && text.charAt(at) == ',') {
                        at++;
                    }
                }
                if (at++ >= text.length()) {
                    throw error();
                }
                return c == '{' ? object : array;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                while (++at < text.length() && text.charAt(at) != '"') {
                    char d = text.charAt(at);
                    if (d == '\\') {
                        d = text.charAt(++at);
                        if (d == 'u') {
                            s.append((char) Integer.parseInt(text.substring(at + 1, at + 5), 16));
                            at += 4;
                            continue;
                        }
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d == 'b' ? '\b' : d == 'f' ? '\f' : d;
                    }
                    s.append(d);
                }
                if (at++ >= text.length()) {
                    throw error();
                }
                return s.toString();
            }
            int start = at;
            while (at < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    try {
                        return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
                    } catch (NumberFormatException e) {
                        throw error();
                    }
            }
        }
    }
}
