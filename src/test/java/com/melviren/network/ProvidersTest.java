/*
 * Runs each feed's provider and parser against a local TestServer that is started before and
 * stopped after every test, with serve() mapping a path to an XML body. The asynchronous providers
 * report to a Got recorder, and each test blocks in first() until the first callback arrives, then
 * checks the parsed objects and, in some tests, the request path the server recorded. The keys
 * passed to serve() are lower-case, while the asserted request paths keep the provider's own
 * casing. The two error tests answer every request with a failure and require each callback to get
 * exactly one "error". The synchronous TablesProvider throws instead.
 */
package com.melviren.network;

import com.melviren.TestServer;
import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.ArticleSubject;
import com.melviren.data.entities.FirstPage;
import com.melviren.data.entities.Game;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.MenuData;
import com.melviren.data.entities.MoreInSubject;
import com.melviren.data.entities.NewTable;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.network.interfaces.LiveGamesListener;
import com.melviren.network.interfaces.MoreArticlesListener;
import com.melviren.network.interfaces.OnDataReceived;
import com.melviren.network.interfaces.RadioSegmentsListener;
import com.melviren.network.interfaces.VideoListCallback;
import com.melviren.network.interfaces.VideosCategoryCallback;
import com.melviren.network.providers.AppParamsProvider;
import com.melviren.network.providers.ArticleProvider;
import com.melviren.network.providers.FirstPageProvider;
import com.melviren.network.providers.LiveGamesProvider;
import com.melviren.network.providers.RadioSegmentsProvider;
import com.melviren.network.providers.TablesProvider;
import com.melviren.network.providers.VideoProvider;
import com.melviren.network.response.AppParamsResponse;
import com.melviren.utils.Interfaces;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Each feed through its provider and parser as the app calls it, against XML written here. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * Promo-position block put into every generated article and radio item, so promo-info parsing
     * always finds zero section, index, minimum version and priority.
     */
    private static final String PROMO_INFO = "<Position><Section>0</Section><Index>0</Index></Position><MinimumVersion>0</MinimumVersion><Priority>0</Priority>";
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server and
     * its own overrides.
     */
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void appParamsSortTabsByPriorityDropMoreAndReadFlags() {
        // Tabs arrive out of order with priorities Video 3, More 4, Main 1, Live 2. Sorting them
        // ascending and dropping More gives Main, Live, Video.
        serve("/config/mobile/appparams.droid.xml", "<AppParams><EnableOutbrain>true</EnableOutbrain><ShowLiveBox>true</ShowLiveBox>"
                + "<UpdateLiveScores>30</UpdateLiveScores><TabsOrder>" + tab("Video", 3) + tab("More", 4) + tab("Main", 1)
                + tab("Live", 2) + "</TabsOrder></AppParams>");
        Got got = new Got();
        AppParamsProvider.getAppParamsData(got);
        // The manager must be initialized from the parsed response before getInstance() is called.
        // first() returns Object, so the response is cast here.
        AppParamsManager.initialize(RuntimeEnvironment.getApplication(), (AppParamsResponse) got.first());
        AppParamsManager params = AppParamsManager.getInstance();
        List<String> ids = new ArrayList<>();
        for (MenuData tab : params.getMenuData()) ids.add(tab.ID);
        assertEquals(Arrays.asList("Main", "Live", "Video"), ids);
        assertTrue(params.enableOutBrain());
        // The XML has no element for this flag, so this checks that it defaults to false.
        assertFalse(params.enableMinute());
        assertTrue(params.showLiveBox());
        // The UpdateLiveScores value of 30 is what getCountDownThread() reports.
        assertEquals(30, params.getCountDownThread());
    }

    @Test
    public void firstPageListsHighlightedFirstThenGamesSubjectsArticlesMoreLinksAndGlitches() {
        // The first subject group has a subject, a plain article 1 and a more-link. The second
        // group has no subject and only the highlighted article 2. The glitch URL escapes its
        // ampersand as &amp; for XML.
        serve("/xml/mobileapps/firstpage.aspx", "<FirstPageData><MainArticleBackgroundColor>#1A2B3C</MainArticleBackgroundColor><Articles>"
                + "<ArticlesBySubject><Subject>Football</Subject><Articles>" + article("1", "false", "") + "</Articles>"
                + "<LinkToMoreArticles>http://sites.one.example/More.aspx?subject=1</LinkToMoreArticles></ArticlesBySubject>"
                + "<ArticlesBySubject><Articles>" + article("2", "true", "") + "</Articles></ArticlesBySubject></Articles>"
                + "<Glitches><Glitch><Title>Glitch</Title><Image>http://img</Image><Url>http://sites.one.example/Page.aspx?id=77&amp;app=1</Url></Glitch></Glitches>"
                + "<LiveGames><livegame><LiveID>5</LiveID><HomeTeam>Home</HomeTeam><GuestTeam>Guest</GuestTeam><HomeScore>1</HomeScore></livegame></LiveGames>"
                + "</FirstPageData>");
        Got got = new Got();
        FirstPageProvider.getFirstPageOldParsing(got);
        FirstPage page = (FirstPage) got.first();
        List<Object> items = page.getItems();
        // The leading '#' of the background colour is dropped.
        assertEquals("1A2B3C", page.getMainArticleBGcolor());
        // The six items trace as: highlighted article 2 first, then the live game, the Football
        // header, article 1, its more-link and the glitch. The subject-less group adds only its
        // highlighted article.
        assertEquals(6, items.size());
        assertEquals("2", ((Article) items.get(0)).getId());
        assertEquals("Home", ((Game) items.get(1)).getHomeTeam());
        assertEquals("Football", ((ArticleSubject) items.get(2)).subject);
        assertEquals("1", ((Article) items.get(3)).getId());
        assertEquals("http://sites.one.example/More.aspx?subject=1", ((MoreInSubject) items.get(4)).getUrl());
        // The glitch id is the id=77 parameter taken from its Url, not from a separate element.
        assertEquals("77", ((Glitch) items.get(5)).getId());
        assertEquals("Glitch", ((Glitch) items.get(5)).getTitleAccordingToType());
    }

    @Test
    public void liveGamesOfADayAskForItsOffsetAndGroupGamesBySubject() throws Exception {
        // The second livegame carries only a LiveID, yet it must still be counted as a game.
        serve("/xml/mobileapps/livegamesbydate.aspx", "<ArrayOfGamesBySubject><GamesBySubject><Subject>League</Subject><Games>"
                + "<livegame><LiveID>5</LiveID><Condition>Active</Condition><HomeTeam>Home</HomeTeam><GuestTeam>Guest</GuestTeam></livegame>"
                + "<livegame><LiveID>6</LiveID></livegame></Games></GamesBySubject></ArrayOfGamesBySubject>");
        Got got = new Got();
        // The day offset "1" is sent as the i_Offset query parameter.
        LiveGamesProvider.getLiveGamesData("1", got);
        @SuppressWarnings("unchecked") List<GamesBySubject> subjects = (List<GamesBySubject>) got.first();
        // takeRequest() returns the earliest recorded request, which here is the only one.
        assertEquals("/XML/MobileApps/LiveGamesByDate.aspx?i_Offset=1", server.server.takeRequest().getPath());
        assertEquals(1, subjects.size());
        assertEquals("League", subjects.get(0).getSubject());
        assertEquals(2, subjects.get(0).getGames().getLivegame().size());
        assertEquals("Home", subjects.get(0).getGames().getLivegame().get(0).getHomeTeam());
        assertEquals("Active", subjects.get(0).getGames().getLivegame().get(0).getCondition());
    }

    @Test
    public void radioSegmentsGiveLatestTopAndNowPlaying() {
        serve("/xml/mobileapps/mobileradio.aspx", "<radiosegments><NowPlaying>" + radio("1") + "</NowPlaying>"
                + "<TopSegments><Subject>Top</Subject><Articles><Article>" + radio("2") + "</Article></Articles></TopSegments>"
                + "<LatestSegmemts><Subject>Latest</Subject><Articles><Article>" + radio("3") + "</Article><Article>" + radio("4")
                + "</Article></Articles></LatestSegmemts></radiosegments>");
        Got got = new Got();
        RadioSegmentsProvider.getRadioSegments(got);
        // Got packs the radio callback as [latest, top, nowPlaying]. So index 0 holds items 3 and
        // 4, index 1 holds item 2, and index 2 is item 1 itself rather than a list.
        List<?> segments = (List<?>) got.first();
        assertEquals("3", ((RadioArticle) ((List<?>) segments.get(0)).get(0)).getId());
        assertEquals(2, ((List<?>) segments.get(0)).size());
        assertEquals("2", ((RadioArticle) ((List<?>) segments.get(1)).get(0)).getId());
        assertEquals("1", ((RadioArticle) segments.get(2)).getId());
    }

    @Test
    public void vodCategoriesThenTheListOfOneCategory() throws Exception {
        // Both paths are served before the first call, because the second request depends on the
        // first one's parse.
        serve("/xml/vod/categories", "<VODCategories><Category><ID>7</ID><Name>Goals</Name></Category>"
                + "<Category><ID>8</ID><Name>Interviews</Name></Category></VODCategories>");
        serve("/xml/vod/7,50", "<Videos ver=\"1\"><Video><ID>31</ID><Caption>Goal</Caption><CategoryID>7</CategoryID></Video></Videos>");
        Got categories = new Got();
        VideoProvider.getVideoCategories(categories);
        @SuppressWarnings("unchecked") List<Category> list = (List<Category>) categories.first();
        assertEquals(2, list.size());
        assertEquals("Goals", list.get(0).getName());
        Got videos = new Got();
        // The category id passed here comes from the parsed categories, so "7" must round-trip
        // into the /XML/VOD/7,50 path.
        VideoProvider.getVideoListByCategory(list.get(0).getId(), videos);
        Video video = (Video) ((List<?>) videos.first()).get(0);
        assertEquals("Goal", video.getCaption());
        // Discards the categories request so that the next take is the video-list request, with
        // app=1 appended.
        server.server.takeRequest();
        assertEquals("/XML/VOD/7,50?app=1", server.server.takeRequest().getPath());
    }

    @Test
    public void tablesListNamesAndUrls() {
        serve("/xml/mobileapps/apptables.aspx", "<Tables><Table><Name>League</Name><TableURL>http://t/1</TableURL></Table>"
                + "<Table><Name>Cup</Name><TableURL>http://t/2</TableURL></Table></Tables>");
        // Returns the list directly instead of through a callback, so no Got is needed.
        ArrayList<NewTable> tables = TablesProvider.getTableURLS();
        assertEquals(2, tables.size());
        assertEquals("Cup", tables.get(1).mName);
        assertEquals("http://t/2", tables.get(1).mURL);
    }

    @Test
    public void moreArticlesFromASubjectLinkIncludeItsPromos() throws Exception {
        // article() marks an item as a promo only when it gets a Promo fragment, so article 2 is
        // the only promo.
        serve("/xml/mobileapps/morearticles.aspx", "<Articles>" + article("1", "false", "")
                + article("2", "false", "<Promo><ID>2</ID><Index>1</Index><ImageURL>http://i</ImageURL>"
                + "<imageurl_430x220>http://w</imageurl_430x220><URL>http://promo</URL></Promo>") + "</Articles>");
        Got got = new Got();
        // The link names another host, yet the request lands on the test server, so only its path
        // is checked.
        ArticleProvider.getArticlesByUrl("http://sites.one.example/XML/MobileApps/MoreArticles.aspx?subject=1", got);
        Object result = got.first();
        // The message includes the result, so a failure shows whether an "error" marker came back
        // instead of a list.
        assertTrue("got " + result, result instanceof List);
        List<?> articles = (List<?>) result;
        assertEquals("/XML/MobileApps/MoreArticles.aspx?subject=1", server.server.takeRequest().getPath());
        assertEquals(2, articles.size());
        assertEquals("1", ((Article) articles.get(0)).getId());
        assertEquals("http://promo", ((Article) articles.get(1)).getPromo().getUrl());
    }

    @Test
    public void serverErrorReachesEachCallersErrorOnce() throws Exception {
        // The override on "/" answers requests on every feed path here with HTTP 500.
        server.overrides.put("/", new MockResponse().setResponseCode(500));
        assertEachFeedFailsOnce();
    }

    @Test
    public void malformedXmlReachesEachCallersErrorOnce() throws Exception {
        // Serves XML that is cut off mid-element, with no XML declaration, so parsing fails for
        // every feed.
        server.overrides.put("/", TestServer.xml("<AppParams><Articles><broken>"));
        assertEachFeedFailsOnce();
    }

    private void assertEachFeedFailsOnce() throws InterruptedException {
        List<Got> all = new ArrayList<>();
        // One recorder for each of the seven asynchronous calls below. TablesProvider is checked
        // separately because it does not call back.
        for (int i = 0; i < 7; i++) all.add(new Got());
        AppParamsProvider.getAppParamsData(all.get(0));
        FirstPageProvider.getFirstPageOldParsing(all.get(1));
        LiveGamesProvider.getLiveGamesData("0", all.get(2));
        RadioSegmentsProvider.getRadioSegments(all.get(3));
        VideoProvider.getVideoCategories(all.get(4));
        VideoProvider.getVideoListByCategory("7", all.get(5));
        ArticleProvider.getArticlesByUrl("http://sites.one.example/XML/MobileApps/MoreArticles.aspx?subject=1", all.get(6));
        // Waits until every recorder has at least one call. The 300 ms sleep then leaves time for
        // any late second callback to arrive, so that the exactly-once check below can see it.
        TestServer.waitUntil(() -> all.stream().noneMatch(g -> g.calls.isEmpty()));
        Thread.sleep(300);
        // A FirstPage failure counts as well, because handleGotItems records a null page as
        // "error".
        for (Got g : all) assertEquals(Collections.singletonList("error"), g.calls);
        // TableSelectionFragment offers its retry dialog when getTableURLS throws.
        assertThrows(RuntimeException.class, TablesProvider::getTableURLS);
    }

    /**
     * Prepends a UTF-8 XML declaration to the body, which the error tests' responses lack.
     */
    private void serve(String path, String xml) {
        server.overrides.put(path, TestServer.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml));
    }

    /**
     * Builds a TabData whose TabText equals its id and whose priority sets the order. It adds
     * normal and highlighted image URLs for each of the suffixes m, h, xh and xxh.
     */
    private static String tab(String id, int priority) {
        StringBuilder s = new StringBuilder("<TabData><ID>" + id + "</ID><Priority>" + priority + "</Priority><InRoataion>true</InRoataion><TabText>" + id + "</TabText>");
        for (String d : new String[]{"m", "h", "xh", "xxh"}) s.append("<TabImageURL-").append(d).append(">i</TabImageURL-").append(d).append("><TabImageURLHL-").append(d).append(">i</TabImageURLHL-").append(d).append(">");
        return s.append("</TabData>").toString();
    }

    /**
     * ispromo becomes "true" only when a promo fragment is given. That fragment is inserted just
     * before NumberOfComments.
     */
    private static String article(String id, String highlighted, String promo) {
        return "<article><id>" + id + "</id><title>Title " + id + "</title><sc_title>s</sc_title><ishighlighted>" + highlighted + "</ishighlighted>"
                + "<hasvideo>false</hasvideo><ispromo>" + !promo.isEmpty() + "</ispromo><itempromoinfo>" + PROMO_INFO + "</itempromoinfo>"
                + "<articleurl>http://sites.one.example/Page.aspx?id=" + id + "</articleurl><isliveradio>false</isliveradio>"
                + "<radiostartdelta>0</radiostartdelta>" + promo + "<NumberOfComments>0</NumberOfComments></article>";
    }

    /**
     * Fills the twelve listed elements with "x", so only the ID tells the radio items apart.
     */
    private static String radio(String id) {
        StringBuilder s = new StringBuilder("<ID>" + id + "</ID><ItemPromoInfo>" + PROMO_INFO + "</ItemPromoInfo>");
        for (String e : new String[]{"Title", "RadioTitle", "ImageURL", "RadioImageURL", "IsHighlighted", "HasVideo", "ArticleURL",
                "IsPromo", "ArticleDateStr", "RadioURL", "IsLiveRadio", "RadioStartDelta"}) s.append("<").append(e).append(">x</").append(e).append(">");
        return s.toString();
    }

    /** Records each callback a provider makes: what it was handed, or "error". */
    private static class Got implements OnDataReceived<AppParamsResponse>, LiveGamesListener, RadioSegmentsListener,
            VideosCategoryCallback, VideoListCallback, MoreArticlesListener, Interfaces.IGotItemsListener {
        /**
         * The test thread polls this list while callbacks append to it, so it uses a copy-on-write
         * list that tolerates concurrent reads and writes.
         */
        final List<Object> calls = new CopyOnWriteArrayList<>();

        public void onDataReceived(AppParamsResponse data) { calls.add(data); }
        public void onLiveGamesDataReceived(List<GamesBySubject> games) { calls.add(games); }
        /**
         * Keeps the three radio results as one entry, in the order latest, top, now playing.
         */
        public void onRadioSegmentsReceived(List<RadioArticle> latest, List<RadioArticle> top, RadioArticle now) { calls.add(Arrays.asList(latest, top, now)); }
        public void onVideoCategoriesReceived(List<Category> categories) { calls.add(categories); }
        public void onVideoListReceived(List<Video> videos) { calls.add(videos); }
        public void onMoreArticlesReceived(ArrayList<Article> articles) { calls.add(articles); }
        /**
         * A null page is how a first-page failure shows up, so it is recorded the same way as
         * onError.
         */
        public void handleGotItems(FirstPage page) { calls.add(page == null ? "error" : page); }
        public void onError() { calls.add("error"); }

        /**
         * Blocks through TestServer.waitUntil until any callback has been recorded. It returns
         * only the first one, and later calls stay in the list.
         */
        Object first() {
            TestServer.waitUntil(() -> !calls.isEmpty());
            return calls.get(0);
        }
    }
}
