package app.util;

import android.util.Xml;

import ads2.AdsState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.res.StringRes;
import strings.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class PlaylistLoader {

    static Logger log = LoggerFactory.getLogger(StringDecoder.decode(-186855568517796L));
    private static final File primaryFile = new File(StringDecoder.decode(-186877043354276L));
    private static final File fallbackFile = new File(StringDecoder.decode(-186971532634788L));

    // LOAD PLAYLISTS
    //
    public static List loadPlaylists() throws Exception {

        // Pick the primary playlist file, else the fallback one
        final String path = primaryFile.exists() ? primaryFile.getAbsolutePath() : fallbackFile.exists() ? fallbackFile.getAbsolutePath() : null;
        if (path == null)
            throw new RuntimeException();

        // Open file
        InputStream playlistStream = new FileInputStream(path);

        // Parse playlist
        Playlist sourcesPlaylist = parsePlaylist(playlistStream);

        // Create source list
        final List sourceList = new ArrayList();
        final Set<List<String>> seenEntries = new HashSet<List<String>>();

        // Populate list from channels
        for (Channel channel : (List<Channel>) sourcesPlaylist.channels) {

            // If the channel has no title
            if (channel.title == null)
                continue;

            // Search for a stream with code 400, else take the last one
            ChannelStream sourceStream = null;
            for (ChannelStream channelStream : (List<ChannelStream>) channel.streams) {
                sourceStream = channelStream;
                if (channelStream.code == 400)
                    break;
            }

            // If the channel has no streams
            if (sourceStream == null)
                continue;

            // Create source entry
            SourceEntry sourceEntry = new SourceEntry(channel.title, sourceStream.url);

            // Add entry to list
            if (seenEntries.add(Arrays.asList(channel.title, sourceStream.url)))
                sourceList.add(sourceEntry);
        }

        // Populate list from mapped channels
        for (ChannelMapping channelMapping : (List<ChannelMapping>) sourcesPlaylist.mappings) {

            // If the mapping is invalid
            if (channelMapping.channelName == null || channelMapping.channelId == null || channelMapping.code == 0)
                continue;

            // Find a channel from the list that matches the mapping
            for (Channel channel : (List<Channel>) sourcesPlaylist.channels) {

                // If channel names don't match
                if (channel.title == null || !channel.title.equals(channelMapping.channelId))
                    continue;

                // Loop through source streams
                for (ChannelStream channelStream : (List<ChannelStream>) channel.streams) {

                    // If stream codes don't match
                    if (channelStream.code != channelMapping.code)
                        continue;

                    // Create source entry
                    SourceEntry sourceEntry = new SourceEntry(channelMapping.channelName, channelStream.url);

                    // Push source to list
                    sourceList.add(sourceEntry);

                    // No need to check the rest of the streams
                    break;
                }
            }
        }

        // If the playlist is empty
        if (sourceList.isEmpty())
            throw new Exception();

        // Sort channels based on name
        Collections.sort(sourceList, new Comparator() {
            public int compareByName(SourceEntry s1, SourceEntry s2) {
                return s1.name.compareToIgnoreCase(s2.name);
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByName((SourceEntry) o1, (SourceEntry) o2);
            }
        });

        return sourceList;
    }


    // PARSE PLAYLIST
    //
    public static Playlist parsePlaylist(InputStream inputStream) throws IOException, XmlPullParserException {
        try {
            XmlPullParser parser = Xml.newPullParser();

            // Set parser state
            parser.setInput(inputStream, null);

            // Move cursor to first tag
            parser.nextTag();

            // Forward to parsing
            return parsePlaylistData(parser);
        } finally {
            inputStream.close();
        }
    }


    // PARSE PLAYLIST DATA
    //
    private static Playlist parsePlaylistData(XmlPullParser parser) throws IOException, XmlPullParserException {

        // Create playlist object
        Playlist playlist = new Playlist();

        // Continue until playlist tags are closed
        parser.require(XmlPullParser.START_TAG, null, StringDecoder.decode(-186503381199524L));
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            // Parse channel tags
            if (parser.getName().equals(StringDecoder.decode(-186546330872484L))) {
                Channel channel = parseChannel(parser);
                playlist.channels.add(channel);
            }

            // Parse mapping tags
            else if (parser.getName().equals(StringDecoder.decode(-186576395643556L))) {
                ChannelMapping channelMapping = parseMapping(parser);
                playlist.mappings.add(channelMapping);
            }

            // Skip over any other tags
            else skipElement(parser);
        }

        return playlist;
    }


    // PARSE CHANNEL
    //
    private static Channel parseChannel(XmlPullParser parser) throws IOException, XmlPullParserException {

        // Read channel title, category and logo
        final String title = parser.getAttributeValue(null, StringDecoder.decode(-186602165447332L));
        final String category = parser.getAttributeValue(null, StringDecoder.decode(-186623640283812L));
        final String logo = parser.getAttributeValue(null, StringDecoder.decode(-186645115120292L));

        // Create list of channel streams
        List streams = new ArrayList();

        // Continue until channel tags are closed
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            // Parse stream tags
            if (parser.getName().equals(StringDecoder.decode(-186679474858660L)))
                try {
                    String codeString = parser.getAttributeValue(null, StringDecoder.decode(-186700949695140L));

                    // Read stream code
                    final int code = codeString == null ? 400 : Integer.parseInt(codeString);

                    // Read secure flag
                    final boolean isSecure = StringDecoder.decode(-186731014466212L).equals(parser.getAttributeValue(null, StringDecoder.decode(-186761079237284L)));

                    // Read url from the tag text
                    final String url = StringDecoder.decode(-186786849041060L) + parser.nextText();
                    ChannelStream stream = new ChannelStream(url, code, isSecure);
                    streams.add(stream);
                } catch (XmlPullParserException e) {
                    if (AdsState.isDebug())
                        log.debug(StringDecoder.decode(-186851273550500L), e);
                }

                // Skip over any other tags
            else skipElement(parser);
        }

        return new Channel(title, streams, category, logo);
    }


    // PARSE MAPPING
    //
    private static ChannelMapping parseMapping(XmlPullParser parser) throws IOException, XmlPullParserException {

        // Create mapping object
        ChannelMapping mapping = new ChannelMapping();

        // Get name, id and code from attributes
        mapping.channelName = parser.getAttributeValue(null, StringDecoder.decode(-186438956690084L));
        mapping.channelId = parser.getAttributeValue(null, StringDecoder.decode(-186460431526564L));
        String code = parser.getAttributeValue(null, StringDecoder.decode(-186473316428452L));

        // Parse code attribute
        if (code == null)
            mapping.code = 0;
        else mapping.code = Integer.parseInt(code);

        // Skip over unused entries
        skipElement(parser);

        return mapping;
    }


    // LOAD SOURCES
    //
    public static List loadSources() {
        try {

            // Parse playlists
            return loadPlaylists();
        } catch (Exception e) {
            if (AdsState.isDebug())
                log.debug(StringDecoder.decode(-184441796897444L), e);

            // Map playlist file names to user friendly names
            String[][] filesMap = {{StringDecoder.decode(-184446091864740L), StringDecoder.decode(-184476156635812L)}, {StringDecoder.decode(-184540581145252L), StringDecoder.decode(-184574940883620L)}, {StringDecoder.decode(-184686610033316L), StringDecoder.decode(-184729559706276L)}, {StringDecoder.decode(-184806869117604L), StringDecoder.decode(-184854113757860L)}, {StringDecoder.decode(-184935718136484L), StringDecoder.decode(-185008732580516L)}, {StringDecoder.decode(-185081747024548L), StringDecoder.decode(-185171941337764L)}, {StringDecoder.decode(-185292200422052L), StringDecoder.decode(-185408164539044L)}, {StringDecoder.decode(-185519833688740L), StringDecoder.decode(-185592848132772L)}, {StringDecoder.decode(-185665862576804L), StringDecoder.decode(-185743171988132L)}, {StringDecoder.decode(-185820481399460L), StringDecoder.decode(-185910675712676L)}, {StringDecoder.decode(-186030934796964L), StringDecoder.decode(-186099654273700L)}, {StringDecoder.decode(-186168373750436L), StringDecoder.decode(-186194143554212L)}, {StringDecoder.decode(-186288632834724L), StringDecoder.decode(-186314402638500L)}};

            // Build source list
            List sourceList = new ArrayList();

            // Base directory of the source files
            String baseDir = StringDecoder.decode(-186378827147940L);

            // For each source file
            for (String[] sourceFileMap : filesMap) {

                // Check if source file exists
                File sourceFile = new File(baseDir, sourceFileMap[1]);
                if (sourceFile.exists()) {
                    SourceEntry sourceEntry = new SourceEntry(sourceFileMap[0], sourceFile.getAbsolutePath());
                    sourceList.add(sourceEntry);
                }
            }

            return sourceList;
        }
    }


    // SKIP ELEMENT WRAPPER
    //
    private static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int count = 1;
        while (count > 0) {
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    count++;
                    break;
                case XmlPullParser.END_TAG:
                    count--;
                    break;
            }
        }
    }


    // BUILD SOURCE MAP
    //
    public static LinkedHashMap buildSourceMap() {
        LinkedHashMap sourceMap = new LinkedHashMap();

        // Load sources
        final List sourceList = PlaylistLoader.loadSources();

        // Add entry without a source
        sourceMap.put(AdsState.getAppContext().getString(StringRes.no_source), null);

        // Populate map
        for (SourceEntry trackSourceEntry : (List<SourceEntry>) sourceList)
            sourceMap.put(trackSourceEntry.fileName, trackSourceEntry.name);

        return sourceMap;
    }


    // PLAYLIST
    //
    public static class Playlist {
        public List channels = new ArrayList();
        public List mappings = new ArrayList();

        Playlist() {
        }
    }


    // CHANNEL
    //
    public static class Channel {

        // Channel title
        public String title;

        // Channel category
        public String category;

        // Channel logo picture
        public String logo;

        // Channel source streams
        public List streams;

        public Channel(String title, List streams, String category, String logo) {
            this.title = title;
            this.streams = streams;
            this.category = category;
            this.logo = logo;
        }
    }


    // CHANNEL_STREAM
    //
    public static class ChannelStream {

        // Source url
        public String url;

        // Stream code
        public int code;

        // Stream flag
        public boolean secure;

        ChannelStream(String url, int code, boolean secure) {
            this.url = url;
            this.code = code;
            this.secure = secure;
        }
    }


    // SOURCE_ENTRY
    //
    public static class SourceEntry {

        // Source file name
        public String fileName;

        // Source name
        public String name;

        // Source path
        public String path;

        // CONSTRUCTOR
        //
        public SourceEntry(String name, String path) {
            this.name = name;
            this.path = path;
            this.fileName = path.substring(path.lastIndexOf(47) + 1).replace(StringDecoder.decode(-199448412629668L), StringDecoder.decode(-199469887466148L)).replace(StringDecoder.decode(-199474182433444L), StringDecoder.decode(-199482772368036L));
        }
    }


    // CHANNEL_MAPPING
    //
    public static class ChannelMapping {

        // Channel name
        public String channelName;

        // Channel id
        public String channelId;

        // Channel code
        public int code;
    }
}
