package ru.cyneza.geo.search;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

import ru.cyneza.geo.RunCreateIndex;
import ru.cyneza.geo.assembler.AssemblerSample;

/**
 * IndexCreator, and RunCreateIndex through it, on the sample build the index folder named by
 * index-creator.properties.
 */
public class IndexCreatorTest {

    @Test
    public void indexesServerDatabase() throws Exception {
        AssemblerSample.load(IndexCreator.CONFIG_NAME);
        File dir = new File("target/search-index");
        FileUtils.deleteDirectory(dir);

        IndexCreator.main(new String[0]);

        assertIndexed(dir);
    }

    @Test
    public void runCreateIndexCreatesTheIndex() throws Exception {
        AssemblerSample.load(IndexCreator.CONFIG_NAME);
        File dir = new File("target/search-index");
        FileUtils.deleteDirectory(dir);

        RunCreateIndex.main(new String[0]);

        assertIndexed(dir);
    }

    private static void assertIndexed(File dir) throws Exception {
        IndexReader reader = IndexReader.open(FSDirectory.open(new File(dir, "organizations")));
        IndexSearcher searcher = new IndexSearcher(reader);
        assertEquals(1, searcher.search(new TermQuery(new Term("id", "910050")), 10).totalHits);
        searcher.close();
        reader.close();
    }
}
