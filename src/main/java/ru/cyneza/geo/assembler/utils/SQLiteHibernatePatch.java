package ru.cyneza.geo.assembler.utils;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Патчит методы generate у MultipleHiLoPerTableGenerator и SequenceGenerator:
 * при работе с SQLite идентификаторы выдаются из локального счетчика.
 */
public class SQLiteHibernatePatch {
    private static final Logger logger = LoggerFactory.getLogger(SQLiteHibernatePatch.class);

    /**
     * Последний выданный идентификатор, уменьшается от 0 в отрицательную сторону
     */
    protected static volatile long hiloId = 0;

    // вызывается из пропатченных классов hibernate, поэтому публичный
    public static synchronized Number getNextId() {
        hiloId--;
        return new Long(hiloId);
    }

    /**
     * Вставляет в начало методов generate возврат getNextId(), если включен USE_SQLITE
     */
    public static void patchHibernate() throws Exception {
        logger.info("Pathcing org.hibernate.id.MultipleHiLoPerTableGenerator");
        ClassPool pool = ClassPool.getDefault();
        CtClass cc = pool.get("org.hibernate.id.MultipleHiLoPerTableGenerator");
        CtMethod generator = cc.getDeclaredMethod("generate");
        // The check happens on every call, so the flag can be switched after patching; while it is
        // false the original generate body runs.
        String pathchedBody = "{ if (ru.cyneza.geo.assembler.utils.AssemblerConst.INSTANCE.USE_SQLITE) {return ru.cyneza.geo.assembler.utils.SQLiteHibernatePatch.getNextId();}}";
        generator.insertBefore(pathchedBody);

        // After toClass the class is frozen in the pool, so a second call to this method fails
        // here.
        cc.toClass(SQLiteHibernatePatch.class.getClassLoader(), null);
        logger.info("Pathcing done");

        logger.info("Pathcing org.hibernate.id.SequenceGenerator");
        // Returns the same default pool as above, so the pool is shared between both patches.
        ClassPool sequencePool = ClassPool.getDefault();
        CtClass sequenceClass = sequencePool.get("org.hibernate.id.SequenceGenerator");
        CtMethod sequenceGenerator = sequenceClass.getDeclaredMethod("generate");
        String pathchedSequenceBody = "{ if (ru.cyneza.geo.assembler.utils.AssemblerConst.INSTANCE.USE_SQLITE) {return ru.cyneza.geo.assembler.utils.SQLiteHibernatePatch.getNextId();}}";
        sequenceGenerator.insertBefore(pathchedSequenceBody);

        sequenceClass.toClass(SQLiteHibernatePatch.class.getClassLoader(), null);
        logger.info("Pathcing done");
    }
}
