package ru.cyneza.geo.models.audit;

/**
 * Этот метка используется для того что-бы не производить записи в журнал
 * изменения справочников аудита изменения сущностей!
 *
 */
public interface AuditMarker {
}
