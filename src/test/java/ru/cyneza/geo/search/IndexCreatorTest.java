/*
 * Checks that the index builder, run directly or through RunCreateIndex, writes an organizations
 * index containing the sample's organization, and that a street search finds a document written in
 * a later index session. Each build test loads the sample configuration first and deletes the
 * output folder, so a leftover index from an earlier run cannot make it pass.
 */
package ru.cyneza.geo.search;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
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

    /**
     * An index written in two sessions without an optimize has two segments; a hit in the second
     * one gives that document's id.
     */
    @Test
    public void searchFindsStreetInLaterSegment() throws Exception {
        File dir = new File("target/segments-index");
        FileUtils.deleteDirectory(dir);
        // The first writer opens with create true and makes a new index; the second appends, so
        // each street lands in its own segment.
        addStreet(new File(dir, "streets"), "1", "Lenina", true);
        addStreet(new File(dir, "streets"), "2", "Pushkina", false);

        // A prefix search for the second street must return only its stored id, 2.
        assertEquals(Collections.singletonList(2L), new LuceneInteractor(dir.getPath()).findStreetsByNameStartWith("Pushkina"));
    }

    private static void addStreet(File dir, String id, String name, boolean create) throws Exception {
        // Uses the interactor's own analyzer so the indexed address terms match the terms its
        // search produces.
        IndexWriter writer = new IndexWriter(FSDirectory.open(dir), LuceneInteractor.getAnalyzer(), create, IndexWriter.MaxFieldLength.UNLIMITED);
        Document document = new Document();
        // The id is stored and not analyzed so a hit returns it unchanged; the address is analyzed
        // but not stored, so it is only searchable.
        document.add(new Field("id", id, Field.Store.YES, Field.Index.NOT_ANALYZED));
        document.add(new Field("address", name, Field.Store.NO, Field.Index.ANALYZED));
        writer.addDocument(document);
        writer.close();
    }

    private static void assertIndexed(File dir) throws Exception {
        IndexReader reader = IndexReader.open(FSDirectory.open(new File(dir, "organizations")));
        IndexSearcher searcher = new IndexSearcher(reader);
        // Exactly one document must carry the exact id term, so both a duplicated and a missing
        // organization fail.
        assertEquals(1, searcher.search(new TermQuery(new Term("id", "910050")), 10).totalHits);
        searcher.close();
        reader.close();
    }
}
