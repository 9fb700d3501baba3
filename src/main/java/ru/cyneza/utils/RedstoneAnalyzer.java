/*
 * Lucene analyzer that tokenizes text, lowercases it and removes stop words. The address field
 * also gets an address stop list, and every field except address, contact, id and name_row gets
 * Snowball stemming. tokenStreamForLike builds the unstemmed chain, tokenStream appends the
 * stemmer to it, and tokenToString drains either stream into a string array. The general stop set
 * is loaded lazily, once, from a classpath resource and is shared by all later streams of the
 * instance.
 */
package ru.cyneza.utils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import org.apache.commons.io.IOUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.snowball.SnowballFilter;
import org.apache.lucene.analysis.standard.StandardFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;

/**
 * Общий анализатор
 * <p/>
 * 1. Задает фильтрацию для поиска аля like "word%" как токенов в общем поисковом анализаторе может попасть любая
 * часть имени задание отдельного анализатора устронит эту проблему
 * 2. Кастомизация стоп списка и расширяемость
 */
public class RedstoneAnalyzer extends Analyzer {
    private final static Logger logger = LoggerFactory.getLogger(BasicInternalFrameTitlePane.RestoreAction.class);
    /**
     * These field names select the filter chain: address gets the address stop list, and address,
     * contact, id and name_row skip stemming.
     */
    public static final String ID_FIELD = "id";
    public static final String KEYWORDS_FIELD = "keywords";
    public static final String NAME_FIELD = "name";

    public static final String CONTACT_FIELD = "contact";
    public static final String ADDRESS_FIELD = "address";

    public static final String NAME_FIELD_ROW = "name_row";

    /**
     * Classpath resource with one stop word per line, read by getStopSet on first use. Changing
     * this name after a successful load has no effect, because the set is cached.
     */
    private String stopWordsFileName = "/stopwords.txt";
    /**
     * Passed to SnowballFilter as the stemmer language name.
     */
    private String name = "Russian";

    //Стоп слова для глобального стоп-листа
    private Set<?> stopSet;
    //Стоп слова для адреса
    private Set<?> addressStopSet;

    /**
     * The address stop set is built eagerly from the geo stop words, while the general set waits
     * for getStopSet.
     */
    public RedstoneAnalyzer() {
        super();
        addressStopSet = Collections.unmodifiableSet(StopFilter.makeStopSet(StringToGeoObjectHelper.geoStopWords));
    }

    /**
     * Возвращает и при необходимости создает стоп сет.
     *
     * @return стоп лист
     */
    public synchronized Set<?> getStopSet() {
        // The method is synchronized, so concurrent first calls load the file only once. If
        // loading fails, stopSet stays null and the next call tries again, throwing again if the
        // failure repeats.
        if (stopSet == null) {
            try {
                URL resource = this.getClass().getResource(stopWordsFileName);

                if (resource == null) {
                    throw new RuntimeException("Cant find stop word file: " + stopWordsFileName);
                }

                String[] stopWords = IOUtils.readLines(resource.openStream()).toArray(new String[]{});
                stopSet = Collections.unmodifiableSet(StopFilter.makeStopSet(stopWords));
                logger.info("End load stopwords. Count: {}", stopWords.length);
            } catch (Exception e) {
                logger.error("Cant load stopwords. Exception: {}", e.getMessage());
                throw new RuntimeException(e);
            }
        }
        return stopSet;
    }

    /**
     * Приводит к нижнему регистру и выкидывает стоп слова, без стемминга
     *
     * @param fieldName название поля
     * @param reader    строка для разбивки
     * @return результирующий tokenStream
     */
    public TokenStream tokenStreamForLike(String fieldName, Reader reader) {
        //Для likе СаseInsensitive и по одному слову
        TokenStream result = new StandardTokenizer(Version.LUCENE_CURRENT, reader);
        result = new StandardFilter(result);
        result = new LowerCaseFilter(result);
        // Address stop words are removed before the general stop list, and both filters are built
        // with position increments disabled (the false argument).
        if (ADDRESS_FIELD.equals(fieldName)) {
            //Ставим стоп листы для адреса
            result = new StopFilter(false, result, addressStopSet);
        }
        // This call loads stopSet as a side effect, and the next line reads the field directly. A
        // load failure throws here rather than producing an unfiltered stream.
        if (getStopSet() != null) {
            // получить стоп слова
            result = new StopFilter(false, result, stopSet);
        }

        return result;
    }

    @Override
    public TokenStream tokenStream(String fieldName, Reader reader) {
        // The stemmer is added last, so stop words are matched against unstemmed lowercase tokens.
        TokenStream result = tokenStreamForLike(fieldName, reader);

        //Для этих полей стемминг не применяется
        if (!ADDRESS_FIELD.equals(fieldName) && !CONTACT_FIELD.equals(fieldName) && !ID_FIELD.equals(fieldName)
                && !NAME_FIELD_ROW.equals(fieldName)) {
            //стемер
            result = new SnowballFilter(result, name);
        }
        return result;
    }

    /**
     * Returns lowercase tokens with stop words removed but no stemming.
     */
    public String[] prepareTokenForLike(String fieldName, String text) {
        return tokenToString(tokenStreamForLike(fieldName, new StringReader(text)));
    }

    /**
     * Gives the same result as tokenizeString: stemmed tokens for every field except those
     * excluded in tokenStream.
     */
    public String[] prepareToken(String field, String text) {
        return tokenToString(tokenStream(field, new StringReader(text)));
    }

    public String getStopWordsFileName() {
        return stopWordsFileName;
    }

    public void setStopWordsFileName(String stopWordsFileName) {
        this.stopWordsFileName = stopWordsFileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] tokenizeString(String field, String value) {
        return tokenToString(tokenStream(field, new StringReader(value)));
    }

    /**
     * Resets the stream, reads each token's term text, then ends and closes the stream. On
     * IOException the error is logged and the terms collected before it are returned.
     */
    public String[] tokenToString(TokenStream stream) {
        List<String> result = new ArrayList<String>();
        try {
            stream.reset();
            while (stream.incrementToken()) {
                TermAttribute termAttribute = stream.getAttribute(TermAttribute.class);
                result.add(termAttribute.term());
            }
            stream.end();
            stream.close();
        } catch (IOException e) {
            logger.error("", e);
        }
        return result.toArray(new String[0]);
    }
}
