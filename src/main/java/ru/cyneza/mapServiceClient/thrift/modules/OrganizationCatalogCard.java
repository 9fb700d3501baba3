/*
 * Holds one organization's catalog card as an Apache Thrift struct that can be written to and read
 * from a Thrift protocol: ids, name, address parts, tags, contacts, card texts, a search priority
 * and a nested town type. Callers fill the public fields or the chained setters. Presence is
 * tracked by null for object fields and by bits in __isset_bitfield for the three long fields.
 * read and write pick a scheme by the protocol's scheme class: the standard scheme tags every
 * field with its id and type, while the tuple scheme writes a 14-bit presence mask followed only
 * by the present values in id order. Java serialization is routed through the compact protocol,
 * and equals, compareTo and toString walk the fields in id order.
 */
package ru.cyneza.mapServiceClient.thrift.modules;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implementing TBase lets generic Thrift code read, write, deep-copy, compare and inspect the card
 * through _Fields; Serializable is served by the private writeObject and readObject hooks, which
 * route through a Thrift protocol rather than default field serialization.
 */
public class OrganizationCatalogCard implements TBase<OrganizationCatalogCard, OrganizationCatalogCard._Fields>, Serializable, Cloneable {
  /**
   * Struct name handed to writeStructBegin by the standard scheme; the tuple scheme never writes
   * it.
   */
  private static final TStruct STRUCT_DESC = new TStruct("OrganizationCatalogCard");

/**
 * Each descriptor pairs a field name with its wire type and numeric id. These ids, the _Fields
 * constants, findByThriftId and the case labels in the standard reader must all agree, because the
 * reader matches incoming fields by id and type alone, never by name.
 */
private static final TField ORGANIZATION_ID_FIELD_DESC = new TField("organizationId", TType.I64, (short)1);
private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short)2);
private static final TField COMMENT_FIELD_DESC = new TField("comment", TType.STRING, (short)3);
private static final TField STREET_NAME_FIELD_DESC = new TField("streetName", TType.STRING, (short)4);
private static final TField STREET_TYPE_FIELD_DESC = new TField("streetType", TType.STRING, (short)5);
private static final TField BUILDING_NUMBER_FIELD_DESC = new TField("buildingNumber", TType.STRING, (short)6);
private static final TField TOWN_NAME_FIELD_DESC = new TField("townName", TType.STRING, (short)7);
/**
 * The field type is LIST; writeListBegin then records STRUCT as the element type, one entry per
 * Tag, and contacts is written the same way with Contact.
 */
private static final TField TAGS_FIELD_DESC = new TField("tags", TType.LIST, (short)8);
private static final TField CONTACTS_FIELD_DESC = new TField("contacts", TType.LIST, (short)9);
private static final TField COMMENT_IN_CARD_FIELD_DESC = new TField("commentInCard", TType.STRING, (short)10);
private static final TField BANNER_IN_CARD_FIELD_DESC = new TField("bannerInCard", TType.STRING, (short)11);
private static final TField GEOOBJECT_ID_FIELD_DESC = new TField("geoobjectId", TType.I64, (short)12);
private static final TField SEARCH_PRIORITY_FIELD_DESC = new TField("searchPriority", TType.I64, (short)13);
/**
 * townType travels as a nested struct, so TownType writes and reads its own fields between this
 * struct's field header and field end.
 */
private static final TField TOWN_TYPE_FIELD_DESC = new TField("townType", TType.STRUCT, (short)14);

/**
 * Maps a protocol's scheme class to the factory for the matching reader and writer. read and write
 * look up iprot.getScheme() here, so only protocols reporting StandardScheme or TupleScheme find
 * an entry; any other key yields null and the call fails with NullPointerException.
 */
private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
static {
schemes.put(StandardScheme.class, new OrganizationCatalogCardStandardSchemeFactory());
schemes.put(TupleScheme.class, new OrganizationCatalogCardTupleSchemeFactory());
}

/**
 * Public fields can be assigned directly, but for the three long fields a direct assignment does
 * not set the isset bit, so isSetOrganizationId, compareTo and the tuple writer still treat the
 * field as absent; the setters mark it.
 */
public long organizationId;
public String name;
public String comment;
public String streetName;
public String streetType;
public String buildingNumber;
public String townName;
/**
 * Tags and contacts are held by reference: setTags, setContacts and the all-argument constructor
 * keep the caller's list, so later changes to that list show through this card.
 */
public List<Tag> tags;
public List<Contact> contacts;
public String commentInCard;
public String bannerInCard;
public long geoobjectId;
public long searchPriority;
public TownType townType;

/** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
public enum _Fields implements TFieldIdEnum {
	/**
	 * Each constant carries the Thrift id used on the wire and the name used by findByName; ids
	 * run 1 to 14 without gaps, and that order is also the order equals, compareTo and toString
	 * follow.
	 */
	ORGANIZATION_ID((short)1, "organizationId"),
    NAME((short)2, "name"),
    COMMENT((short)3, "comment"),
    STREET_NAME((short)4, "streetName"),
	STREET_TYPE((short)5, "streetType"),
	BUILDING_NUMBER((short)6, "buildingNumber"),
	TOWN_NAME((short)7, "townName"),
    TAGS((short)8, "tags"),
    CONTACTS((short)9, "contacts"),
	COMMENT_IN_CARD((short)10, "commentInCard"),
    BANNER_IN_CARD((short)11, "bannerInCard"),
    GEOOBJECT_ID((short)12, "geoobjectId"),
    SEARCH_PRIORITY((short)13, "searchPriority"),
	TOWN_TYPE((short)14, "townType");

/**
 * Filled once at class load from every constant's field name, so findByName is a single hash
 * lookup; an unknown name, or null, gives null.
 */
private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

static {
    for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
        }
}

/**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
        // Ids outside 1 to 14, such as 0 or 15, return null. The standard reader does not call
        // this; it switches on the id itself and skips unknown ones, while fieldForId uses this
        // lookup for generic callers.
        switch(fieldId) {
        case 1: // ORGANIZATION_ID
                return ORGANIZATION_ID;
        case 2: // NAME
                return NAME;
        case 3: // COMMENT
                return COMMENT;
        case 4: // STREET_NAME
                return STREET_NAME;
        case 5: // STREET_TYPE
                return STREET_TYPE;
        case 6: // BUILDING_NUMBER
            return BUILDING_NUMBER;
        case 7: // TOWN_NAME
            return TOWN_NAME;
        case 8: // TAGS
                return TAGS;
        case 9: // CONTACTS
                return CONTACTS;
        case 10: // COMMENT_IN_CARD
                return COMMENT_IN_CARD;
        case 11: // BANNER_IN_CARD
                return BANNER_IN_CARD;
        case 12: // GEOOBJECT_ID
                return GEOOBJECT_ID;
        case 13: // SEARCH_PRIORITY
                return SEARCH_PRIORITY;
        case 14: // TOWN_TYPE
                return TOWN_TYPE;
        default:
                return null;
        }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
        // Same lookup as findByThriftId, but an unknown id such as 15 becomes an
        // IllegalArgumentException whose message names that id instead of a null the caller must
        // check.
        _Fields fields = findByThriftId(fieldId);
        if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        return fields;
        }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
        return byName.get(name);
    }

    /**
     * Both values are fixed per constant when the enum is loaded and are exposed through
     * getThriftFieldId and getFieldName to satisfy TFieldIdEnum.
     */
    private final short _thriftId;
private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
_thriftId = thriftId;
	_fieldName = fieldName;
	}

    public short getThriftFieldId() {
        return _thriftId;
    }

    public String getFieldName() {
        return _fieldName;
    }
}

// isset id assignments
private static final int __ORGANIZATIONID_ISSET_ID = 0;
/**
 * Bit positions inside __isset_bitfield: organizationId uses bit 0, geoobjectId bit 1 and
 * searchPriority bit 2. Only the primitive fields need bits, since object fields use null to mean
 * unset.
 */
private static final int __GEOOBJECTID_ISSET_ID = 1;
private static final int __SEARCHPRIORITY_ISSET_ID = 2;
/**
 * Holds the three presence bits; for example, after setOrganizationId and setSearchPriority alone,
 * bits 0 and 2 are set and the byte's value is 5. The copy constructor copies the whole byte,
 * clear resets each bit, and readObject zeroes it.
 */
private byte __isset_bitfield = 0;
/**
 * Unmodifiable map from each field to its name, requirement and value type; every entry is
 * DEFAULT, so none of the fields is required by validate or the readers.
 */
public static final Map<_Fields, FieldMetaData> metaDataMap;
static {
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.ORGANIZATION_ID, new FieldMetaData("organizationId", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.NAME, new FieldMetaData("name", TFieldRequirementType.DEFAULT,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.COMMENT, new FieldMetaData("comment", TFieldRequirementType.DEFAULT,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.STREET_NAME, new FieldMetaData("streetName", TFieldRequirementType.DEFAULT,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.STREET_TYPE, new FieldMetaData("streetType", TFieldRequirementType.DEFAULT,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.BUILDING_NUMBER, new FieldMetaData("buildingNumber", TFieldRequirementType.DEFAULT,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.TOWN_NAME, new FieldMetaData("townName", TFieldRequirementType.DEFAULT,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.TAGS, new FieldMetaData("tags", TFieldRequirementType.DEFAULT,
                new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, Tag.class))));
        tmpMap.put(_Fields.CONTACTS, new FieldMetaData("contacts", TFieldRequirementType.DEFAULT,
                new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, Contact.class))));
        tmpMap.put(_Fields.COMMENT_IN_CARD, new FieldMetaData("commentInCard", TFieldRequirementType.DEFAULT,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.BANNER_IN_CARD, new FieldMetaData("bannerInCard", TFieldRequirementType.DEFAULT,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.GEOOBJECT_ID, new FieldMetaData("geoobjectId", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.SEARCH_PRIORITY, new FieldMetaData("searchPriority", TFieldRequirementType.DEFAULT,
        new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.TOWN_TYPE, new FieldMetaData("townType", TFieldRequirementType.DEFAULT,
            new StructMetaData(TType.STRUCT, TownType.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class so code that asks FieldMetaData for a struct's
        // metadata by class can find these entries; it runs once, when the class is loaded.
        FieldMetaData.addStructMetaDataMap(OrganizationCatalogCard.class, metaDataMap);
}

    /**
     * Leaves every object field null and every long at 0 with its isset bit clear, so every isSet
     * method returns false.
     */
    public OrganizationCatalogCard() {
    }

    /**
     * Stores each argument as given and marks all three long fields set, even when a passed value
     * is 0; an object field counts as set only if its argument is non-null. The two lists are kept
     * by reference, not copied.
     */
    public OrganizationCatalogCard(
        long organizationId,
        String name,
        String comment,
        String streetName,
        String streetType,
        String buildingNumber,
        String townName,
        List<Tag> tags,
        List<Contact> contacts,
        String commentInCard,
        String bannerInCard,
        long geoobjectId,
        long searchPriority,
            TownType townType)
        {
        this();
this.organizationId = organizationId;
setOrganizationIdIsSet(true);
this.name = name;
this.comment = comment;
this.streetName = streetName;
this.streetType = streetType;
this.buildingNumber = buildingNumber;
this.townName = townName;
this.tags = tags;
this.contacts = contacts;
this.commentInCard = commentInCard;
this.bannerInCard = bannerInCard;
this.geoobjectId = geoobjectId;
setGeoobjectIdIsSet(true);
this.searchPriority = searchPriority;
setSearchPriorityIsSet(true);
this.townType = townType;
        }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public OrganizationCatalogCard(OrganizationCatalogCard other) {
        // Copying the whole byte carries over all three presence bits at once, which is why the
        // long values below are copied without any isSet check.
        __isset_bitfield = other.__isset_bitfield;
        this.organizationId = other.organizationId;
        // Strings are shared rather than duplicated; String is immutable, so sharing them cannot
        // let a change in one card reach the other.
        if (other.isSetName()) {
        this.name = other.name;
        }
        if (other.isSetComment()) {
        this.comment = other.comment;
        }
        if (other.isSetStreetName()) {
            this.streetName = other.streetName;
            }
        if (other.isSetStreetType()) {
        this.streetType = other.streetType;
        }
        if (other.isSetBuildingNumber()) {
            this.buildingNumber = other.buildingNumber;
        }
        if (other.isSetTownName()) {
            this.townName = other.townName;
        }
        // Each Tag is rebuilt through its copy constructor into a fresh ArrayList, so editing the
        // copy's list or its elements leaves the source untouched; a null list in the source stays
        // null here.
        if (other.isSetTags()) {
        List<Tag> __this__tags = new ArrayList<Tag>();
        for (Tag other_element : other.tags) {
        __this__tags.add(new Tag(other_element));
        }
        this.tags = __this__tags;
        }
        // Contacts get the same element-by-element copy into a new ArrayList as tags.
        if (other.isSetContacts()) {
        List<Contact> __this__contacts = new ArrayList<Contact>();
        for (Contact other_element : other.contacts) {
        __this__contacts.add(new Contact(other_element));
        }
        this.contacts = __this__contacts;
        }
        if (other.isSetCommentInCard()) {
            this.commentInCard = other.commentInCard;
        }
        if (other.isSetBannerInCard()) {
            this.bannerInCard = other.bannerInCard;
        }
        this.geoobjectId = other.geoobjectId;
        this.searchPriority = other.searchPriority;
        // townType is copied through its own copy constructor rather than shared, so the nested
        // struct is independent too.
        if (other.isSetTownType()) {
        this.townType = new TownType(other.townType);
        }
    }

    /**
     * Delegates to the copy constructor, so the result has the same isset bits, shared strings,
     * and its own lists and townType.
     */
    public OrganizationCatalogCard deepCopy() {
        return new OrganizationCatalogCard(this);
    }

    /**
     * Returns the card to the state of the no-argument constructor: every reference null, every
     * long 0 with its bit cleared, so afterwards all isSet methods return false.
     */
    @Override
    public void clear() {
        setOrganizationIdIsSet(false);
        this.organizationId = 0;
        this.name = null;
        this.comment = null;
        this.streetName = null;
        this.streetType = null;
        this.buildingNumber = null;
        this.townName = null;
        this.tags = null;
        this.contacts = null;
        this.commentInCard = null;
        this.bannerInCard = null;
        setGeoobjectIdIsSet(false);
        this.geoobjectId = 0;
        setSearchPriorityIsSet(false);
        this.searchPriority = 0;
        this.townType = null;
    }

    public long getOrganizationId() {
        return this.organizationId;
    }

    /**
     * Chained setter: it returns this, so calls like new
     * OrganizationCatalogCard().setOrganizationId(7).setName(n) build a card in one expression;
     * unlike direct assignment to the public field, it also sets bit 0.
     */
    public OrganizationCatalogCard setOrganizationId(long organizationId) {
        this.organizationId = organizationId;
        setOrganizationIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the stored number stays, so getOrganizationId still returns
     * the old value while isSetOrganizationId reports false.
     */
    public void unsetOrganizationId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ORGANIZATIONID_ISSET_ID);
    }

    /** Returns true if field organizationId is set (has been assigned a value) and false otherwise */
    public boolean isSetOrganizationId() {
        // Tests bit 0 of __isset_bitfield. A card filled by the standard reader from a
        // standard-scheme stream always has it set, because the standard writer always emits field
        // 1.
        return EncodingUtils.testBit(__isset_bitfield, __ORGANIZATIONID_ISSET_ID);
    }

    /**
     * false has the same effect as unsetOrganizationId; true marks whatever value is currently
     * stored as present, including 0.
     */
    public void setOrganizationIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ORGANIZATIONID_ISSET_ID, value);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Passing null is the same as unsetName, since presence of an object field is judged only by
     * null.
     */
    public OrganizationCatalogCard setName(String name) {
        this.name = name;
        return this;
    }

    public void unsetName() {
        this.name = null;
    }

    /** Returns true if field name is set (has been assigned a value) and false otherwise */
    public boolean isSetName() {
        // Any non-null string counts as set, whatever its length or content.
        return this.name != null;
    }

    /**
     * Only false has an effect, clearing the field; true cannot make a null field present because
     * there is no separate flag, which is why the readers call it only after assigning a value.
     */
    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
    }
}

    /**
     * comment, streetName, streetType, buildingNumber, townName, commentInCard and bannerInCard
     * follow the same pattern as name: null means unset, the setter returns this for chaining, and
     * setXIsSet(false) is the only way the IsSet method changes anything.
     */
    public String getComment() {
        return this.comment;
    }

    public OrganizationCatalogCard setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public void unsetComment() {
        this.comment = null;
    }

    /** Returns true if field comment is set (has been assigned a value) and false otherwise */
    public boolean isSetComment() {
        return this.comment != null;
    }

    public void setCommentIsSet(boolean value) {
        if (!value) {
            this.comment = null;
    }
}

    public String getStreetName() {
        return this.streetName;
    }

    public OrganizationCatalogCard setStreetName(String streetName) {
        this.streetName = streetName;
        return this;
    }

    public void unsetStreetName() {
        this.streetName = null;
    }

    /** Returns true if field streetName is set (has been assigned a value) and false otherwise */
    public boolean isSetStreetName() {
        return this.streetName != null;
    }

    public void setStreetNameIsSet(boolean value) {
        if (!value) {
            this.streetName = null;
    }
}

    public String getStreetType() {
        return this.streetType;
    }

    public OrganizationCatalogCard setStreetType(String streetType) {
        this.streetType = streetType;
        return this;
    }

    public void unsetStreetType() {
        this.streetType = null;
    }

    /** Returns true if field streetType is set (has been assigned a value) and false otherwise */
    public boolean isSetStreetType() {
        return this.streetType != null;
    }

    public void setStreetTypeIsSet(boolean value) {
        if (!value) {
            this.streetType = null;
        }
    }

    public String getBuildingNumber() {
        return this.buildingNumber;
    }

    public OrganizationCatalogCard setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
        return this;
    }

    public void unsetBuildingNumber() {
        this.buildingNumber = null;
    }

    /** Returns true if field buildingNumber is set (has been assigned a value) and false otherwise */
    public boolean isSetBuildingNumber() {
        return this.buildingNumber != null;
    }

    public void setBuildingNumberIsSet(boolean value) {
        if (!value) {
            this.buildingNumber = null;
        }
    }

    public String getTownName() {
        return this.townName;
    }

    public OrganizationCatalogCard setTownName(String townName) {
        this.townName = townName;
        return this;
    }

    public void unsetTownName() {
        this.townName = null;
    }

    /** Returns true if field townName is set (has been assigned a value) and false otherwise */
    public boolean isSetTownName() {
        return this.townName != null;
    }

    public void setTownNameIsSet(boolean value) {
        if (!value) {
            this.townName = null;
    }
}

    /**
     * Returns 0 both when tags is null and when it is an empty list, so the size cannot tell unset
     * from empty; isSetTags makes that distinction.
     */
    public int getTagsSize() {
        return (this.tags == null) ? 0 : this.tags.size();
    }

    /**
     * Returns null rather than an empty iterator when tags is unset, so callers must check before
     * looping.
     */
    public Iterator<Tag> getTagsIterator() {
        return (this.tags == null) ? null : this.tags.iterator();
    }

    /**
     * Creates the list on first use, so adding to an unset field makes it set; for example, on a
     * fresh card addToTags(t) leaves getTagsSize() at 1 and isSetTags() true.
     */
    public void addToTags(Tag elem) {
        if (this.tags == null) {
        this.tags = new ArrayList<Tag>();
        }
        this.tags.add(elem);
    }

    /**
     * Returns the live list, not a copy; changes made through it change this card and are written
     * by the next write call.
     */
    public List<Tag> getTags() {
        return this.tags;
    }

    public OrganizationCatalogCard setTags(List<Tag> tags) {
        this.tags = tags;
        return this;
    }

    public void unsetTags() {
        this.tags = null;
    }

    /** Returns true if field tags is set (has been assigned a value) and false otherwise */
    public boolean isSetTags() {
        return this.tags != null;
    }

    public void setTagsIsSet(boolean value) {
        if (!value) {
            this.tags = null;
    }
}

    /**
     * Same behavior as getTagsSize: 0 for both a null and an empty contacts list.
     */
    public int getContactsSize() {
        return (this.contacts == null) ? 0 : this.contacts.size();
    }

    /**
     * Returns null when contacts is unset, not an empty iterator.
     */
    public Iterator<Contact> getContactsIterator() {
        return (this.contacts == null) ? null : this.contacts.iterator();
    }

    /**
     * Like addToTags, this creates the list on the first add, which also makes the field set.
     */
    public void addToContacts(Contact elem) {
        if (this.contacts == null) {
        this.contacts = new ArrayList<Contact>();
        }
        this.contacts.add(elem);
    }

    public List<Contact> getContacts() {
        return this.contacts;
    }

    public OrganizationCatalogCard setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        return this;
    }

    public void unsetContacts() {
        this.contacts = null;
    }

    /** Returns true if field contacts is set (has been assigned a value) and false otherwise */
    public boolean isSetContacts() {
        return this.contacts != null;
    }

    public void setContactsIsSet(boolean value) {
        if (!value) {
            this.contacts = null;
    }
}

    public String getCommentInCard() {
        return this.commentInCard;
    }

    public OrganizationCatalogCard setCommentInCard(String commentInCard) {
        this.commentInCard = commentInCard;
        return this;
    }

    public void unsetCommentInCard() {
        this.commentInCard = null;
    }

    /** Returns true if field commentInCard is set (has been assigned a value) and false otherwise */
    public boolean isSetCommentInCard() {
        return this.commentInCard != null;
    }

    public void setCommentInCardIsSet(boolean value) {
        if (!value) {
            this.commentInCard = null;
        }
    }

    public String getBannerInCard() {
        return this.bannerInCard;
    }

    public OrganizationCatalogCard setBannerInCard(String bannerInCard) {
        this.bannerInCard = bannerInCard;
        return this;
    }

    public void unsetBannerInCard() {
        this.bannerInCard = null;
    }

    /** Returns true if field bannerInCard is set (has been assigned a value) and false otherwise */
    public boolean isSetBannerInCard() {
        return this.bannerInCard != null;
    }

    public void setBannerInCardIsSet(boolean value) {
        if (!value) {
            this.bannerInCard = null;
        }
    }

    public long getGeoobjectId() {
        return this.geoobjectId;
    }

    /**
     * Stores the value and sets bit 1, so compareTo and the tuple writer then take geoobjectId
     * into account.
     */
    public OrganizationCatalogCard setGeoobjectId(long geoobjectId) {
        this.geoobjectId = geoobjectId;
        setGeoobjectIdIsSet(true);
        return this;
    }

    /**
     * Clears bit 1 only; the stored number stays in place, and equals and the standard writer
     * still use it.
     */
    public void unsetGeoobjectId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GEOOBJECTID_ISSET_ID);
    }

    /** Returns true if field geoobjectId is set (has been assigned a value) and false otherwise */
    public boolean isSetGeoobjectId() {
        return EncodingUtils.testBit(__isset_bitfield, __GEOOBJECTID_ISSET_ID);
    }

    public void setGeoobjectIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GEOOBJECTID_ISSET_ID, value);
    }

    public long getSearchPriority() {
        return this.searchPriority;
    }

    /**
     * Sets bit 2. compareTo and the tuple writer consult that bit, while equals and the standard
     * writer use the stored value whether or not it is set.
     */
    public OrganizationCatalogCard setSearchPriority(long searchPriority) {
        this.searchPriority = searchPriority;
        setSearchPriorityIsSet(true);
        return this;
    }

    public void unsetSearchPriority() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEARCHPRIORITY_ISSET_ID);
    }

    /** Returns true if field searchPriority is set (has been assigned a value) and false otherwise */
    public boolean isSetSearchPriority() {
        return EncodingUtils.testBit(__isset_bitfield, __SEARCHPRIORITY_ISSET_ID);
    }

    public void setSearchPriorityIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEARCHPRIORITY_ISSET_ID, value);
    }

    /**
     * Returns the held TownType itself, not a copy; changes to it change this card.
     */
    public TownType getTownType() {
        return this.townType;
    }

    public OrganizationCatalogCard setTownType(TownType townType) {
        this.townType = townType;
        return this;
    }

    public void unsetTownType() {
        this.townType = null;
    }

    /** Returns true if field townType is set (has been assigned a value) and false otherwise */
    public boolean isSetTownType() {
        return this.townType != null;
    }

    /**
     * As with the other object fields, only false does anything, here setting townType to null.
     */
    public void setTownTypeIsSet(boolean value) {
        if (!value) {
            this.townType = null;
        }
    }

    /**
     * Generic setter used through TBase: a null value unsets the field, any other value is cast to
     * the field's type and passed to the typed setter. The long fields need a Long; an Integer
     * such as 5 fails the cast with ClassCastException. The list cases cast without checking
     * element types, so a list of other objects is accepted here and fails only later, when an
     * element is used as a Tag or Contact.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case ORGANIZATION_ID:
                if (value == null) {
        unsetOrganizationId();
        } else {
        setOrganizationId((Long)value);
        }
        break;

    case NAME:
                if (value == null) {
        unsetName();
        } else {
        setName((String)value);
        }
        break;

    case COMMENT:
                if (value == null) {
        unsetComment();
        } else {
            setComment((String) value);
        }
        break;

    case STREET_NAME:
        if (value == null) {
            unsetStreetName();
        } else {
            setStreetName((String) value);
        }
        break;

    case STREET_TYPE:
        if (value == null) {
        unsetStreetType();
        } else {
            setStreetType((String) value);
        }
        break;

    case BUILDING_NUMBER:
        if (value == null) {
            unsetBuildingNumber();
        } else {
            setBuildingNumber((String) value);
        }
        break;

    case TOWN_NAME:
        if (value == null) {
            unsetTownName();
        } else {
            setTownName((String) value);
        }
        break;

    case TAGS:
                if (value == null) {
        unsetTags();
        } else {
        setTags((List<Tag>)value);
        }
        break;

    case CONTACTS:
                if (value == null) {
        unsetContacts();
        } else {
        setContacts((List<Contact>)value);
        }
        break;

    case COMMENT_IN_CARD:
        if (value == null) {
        unsetCommentInCard();
        } else {
            setCommentInCard((String) value);
        }
        break;

    case BANNER_IN_CARD:
        if (value == null) {
        unsetBannerInCard();
        } else {
            setBannerInCard((String) value);
        }
        break;

    case GEOOBJECT_ID:
                if (value == null) {
        unsetGeoobjectId();
        } else {
        setGeoobjectId((Long)value);
        }
        break;

    case SEARCH_PRIORITY:
                if (value == null) {
        unsetSearchPriority();
        } else {
        setSearchPriority((Long)value);
        }
        break;

    case TOWN_TYPE:
            if (value == null) {
            unsetTownType();
            } else {
                setTownType((TownType) value);
            }
            break;
        }
    }

    /**
     * The long fields come back boxed as Long even when their isset bit is clear, so a fresh card
     * returns 0 and a returned 0 does not mean the field was set. A null field makes the switch
     * itself throw NullPointerException before the final line.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case ORGANIZATION_ID:
        return getOrganizationId();

    case NAME:
        return getName();

    case COMMENT:
            return getComment();

        case STREET_NAME:
            return getStreetName();

        case STREET_TYPE:
        return getStreetType();

        case BUILDING_NUMBER:
            return getBuildingNumber();

        case TOWN_NAME:
            return getTownName();

        case TAGS:
        return getTags();

    case CONTACTS:
        return getContacts();

    case COMMENT_IN_CARD:
        return getCommentInCard();

    case BANNER_IN_CARD:
        return getBannerInCard();

    case GEOOBJECT_ID:
        return getGeoobjectId();

    case SEARCH_PRIORITY:
        return getSearchPriority();

    case TOWN_TYPE:
            return getTownType();

        }
        // Every one of the 14 constants returns above, so this line runs only if a constant is
        // added to _Fields without a matching case.
        throw new IllegalStateException();
    }

    /** Returns true if the given field is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException
        // rather than failing inside the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case ORGANIZATION_ID:
        return isSetOrganizationId();
        case NAME:
        return isSetName();
        case COMMENT:
            return isSetComment();
            case STREET_NAME:
            return isSetStreetName();
            case STREET_TYPE:
        return isSetStreetType();
            case BUILDING_NUMBER:
                return isSetBuildingNumber();
            case TOWN_NAME:
                return isSetTownName();
            case TAGS:
        return isSetTags();
        case CONTACTS:
        return isSetContacts();
        case COMMENT_IN_CARD:
                return isSetCommentInCard();
        case BANNER_IN_CARD:
            return isSetBannerInCard();
            case GEOOBJECT_ID:
        return isSetGeoobjectId();
        case SEARCH_PRIORITY:
        return isSetSearchPriority();
            case TOWN_TYPE:
                return isSetTownType();
            }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
        return false;
        if (that instanceof OrganizationCatalogCard)
        return this.equals((OrganizationCatalogCard)that);
        return false;
    }

    /**
     * Walks the fields in id order and stops at the first difference. For object fields, both must
     * be unset, or both set and equal; one null and one non-null is unequal. The three long fields
     * are always treated as present, so only their values count and their isset bits are ignored:
     * a fresh card equals one where setOrganizationId(0) was called.
     */
    public boolean equals(OrganizationCatalogCard that) {
        if (that == null)
        return false;

        // Both flags are the constant true, so the outer test always passes and only the value
        // comparison below decides.
        boolean this_present_organizationId = true;
        boolean that_present_organizationId = true;
        if (this_present_organizationId || that_present_organizationId) {
        if (!(this_present_organizationId && that_present_organizationId))
        return false;
        if (this.organizationId != that.organizationId)
        return false;
            }

        boolean this_present_name = true && this.isSetName();
        boolean that_present_name = true && that.isSetName();
        if (this_present_name || that_present_name) {
        if (!(this_present_name && that_present_name))
        return false;
        if (!this.name.equals(that.name))
        return false;
            }

        boolean this_present_comment = true && this.isSetComment();
        boolean that_present_comment = true && that.isSetComment();
        if (this_present_comment || that_present_comment) {
        if (!(this_present_comment && that_present_comment))
        return false;
        if (!this.comment.equals(that.comment))
        return false;
        }

        boolean this_present_streetName = true && this.isSetStreetName();
        boolean that_present_streetName = true && that.isSetStreetName();
        if (this_present_streetName || that_present_streetName) {
        if (!(this_present_streetName && that_present_streetName))
        return false;
        if (!this.streetName.equals(that.streetName))
        return false;
        }

        boolean this_present_streetType = true && this.isSetStreetType();
        boolean that_present_streetType = true && that.isSetStreetType();
        if (this_present_streetType || that_present_streetType) {
        if (!(this_present_streetType && that_present_streetType))
        return false;
        if (!this.streetType.equals(that.streetType))
        return false;
        }

        boolean this_present_buildingNumber = true && this.isSetBuildingNumber();
        boolean that_present_buildingNumber = true && that.isSetBuildingNumber();
        if (this_present_buildingNumber || that_present_buildingNumber) {
        if (!(this_present_buildingNumber && that_present_buildingNumber))
        return false;
        if (!this.buildingNumber.equals(that.buildingNumber))
        return false;
        }

        boolean this_present_townName = true && this.isSetTownName();
        boolean that_present_townName = true && that.isSetTownName();
        if (this_present_townName || that_present_townName) {
        if (!(this_present_townName && that_present_townName))
        return false;
        if (!this.townName.equals(that.townName))
        return false;
        }

        boolean this_present_tags = true && this.isSetTags();
        boolean that_present_tags = true && that.isSetTags();
        if (this_present_tags || that_present_tags) {
        if (!(this_present_tags && that_present_tags))
        return false;
        // List equality compares elements pairwise in order through Tag.equals, so the same tags
        // in a different order make the cards unequal.
        if (!this.tags.equals(that.tags))
        return false;
        }

        boolean this_present_contacts = true && this.isSetContacts();
        boolean that_present_contacts = true && that.isSetContacts();
        if (this_present_contacts || that_present_contacts) {
        if (!(this_present_contacts && that_present_contacts))
        return false;
        if (!this.contacts.equals(that.contacts))
        return false;
        }

        boolean this_present_commentInCard = true && this.isSetCommentInCard();
        boolean that_present_commentInCard = true && that.isSetCommentInCard();
        if (this_present_commentInCard || that_present_commentInCard) {
        if (!(this_present_commentInCard && that_present_commentInCard))
        return false;
        if (!this.commentInCard.equals(that.commentInCard))
        return false;
        }

        boolean this_present_bannerInCard = true && this.isSetBannerInCard();
        boolean that_present_bannerInCard = true && that.isSetBannerInCard();
        if (this_present_bannerInCard || that_present_bannerInCard) {
        if (!(this_present_bannerInCard && that_present_bannerInCard))
        return false;
        if (!this.bannerInCard.equals(that.bannerInCard))
        return false;
        }

        // geoobjectId and searchPriority are compared like organizationId: always by stored value,
        // never by isset bit.
        boolean this_present_geoobjectId = true;
        boolean that_present_geoobjectId = true;
        if (this_present_geoobjectId || that_present_geoobjectId) {
        if (!(this_present_geoobjectId && that_present_geoobjectId))
        return false;
        if (this.geoobjectId != that.geoobjectId)
        return false;
        }

        boolean this_present_searchPriority = true;
        boolean that_present_searchPriority = true;
        if (this_present_searchPriority || that_present_searchPriority) {
        if (!(this_present_searchPriority && that_present_searchPriority))
        return false;
        if (this.searchPriority != that.searchPriority)
        return false;
        }

        boolean this_present_townType = true && this.isSetTownType();
        boolean that_present_townType = true && that.isSetTownType();
        if (this_present_townType || that_present_townType) {
        if (!(this_present_townType && that_present_townType))
        return false;
        // The nested struct is compared through TownType.equals.
        if (!this.townType.equals(that.townType))
        return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Orders cards field by field in id order and returns the first nonzero result. For each
     * field, an unset value sorts before a set one; when both are set, the values decide. For
     * example, a card with name unset against one with name set returns a negative number whatever
     * later fields hold. Unlike equals, the long fields here are compared only when their isset
     * bits say so.
     */
    public int compareTo(OrganizationCatalogCard other) {
        // Instances of different classes are ordered by class name before any field is looked at;
        // a null other throws NullPointerException at other.getClass().
        if (!getClass().equals(other.getClass())) {
        return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        OrganizationCatalogCard typedOther = (OrganizationCatalogCard)other;

        // Presence is compared before value: Boolean.valueOf(false).compareTo(true) is negative,
        // so a card without organizationId sorts first.
        lastComparison = Boolean.valueOf(isSetOrganizationId()).compareTo(typedOther.isSetOrganizationId());
        if (lastComparison != 0) {
        return lastComparison;
        }
        if (isSetOrganizationId()) {
        lastComparison = TBaseHelper.compareTo(this.organizationId, typedOther.organizationId);
        if (lastComparison != 0) {
        return lastComparison;
        }
        }
        lastComparison = Boolean.valueOf(isSetName()).compareTo(typedOther.isSetName());
        if (lastComparison != 0) {
        return lastComparison;
    }
        if (isSetName()) {
        lastComparison = TBaseHelper.compareTo(this.name, typedOther.name);
        if (lastComparison != 0) {
            return lastComparison;
        }
    }
        lastComparison = Boolean.valueOf(isSetComment()).compareTo(typedOther.isSetComment());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetComment()) {
            lastComparison = TBaseHelper.compareTo(this.comment, typedOther.comment);
            if (lastComparison != 0) {
        return lastComparison;
    }
}
        lastComparison = Boolean.valueOf(isSetStreetName()).compareTo(typedOther.isSetStreetName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStreetName()) {
            lastComparison = TBaseHelper.compareTo(this.streetName, typedOther.streetName);
            if (lastComparison != 0) {
        return lastComparison;
    }
}
        lastComparison = Boolean.valueOf(isSetStreetType()).compareTo(typedOther.isSetStreetType());
        if (lastComparison != 0) {
        return lastComparison;
    }
        if (isSetStreetType()) {
        lastComparison = TBaseHelper.compareTo(this.streetType, typedOther.streetType);
        if (lastComparison != 0) {
        return lastComparison;
    }
        }
        lastComparison = Boolean.valueOf(isSetBuildingNumber()).compareTo(typedOther.isSetBuildingNumber());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBuildingNumber()) {
            lastComparison = TBaseHelper.compareTo(this.buildingNumber, typedOther.buildingNumber);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTownName()).compareTo(typedOther.isSetTownName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTownName()) {
            lastComparison = TBaseHelper.compareTo(this.townName, typedOther.townName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTags()).compareTo(typedOther.isSetTags());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTags()) {
        lastComparison = TBaseHelper.compareTo(this.tags, typedOther.tags);
        if (lastComparison != 0) {
        return lastComparison;
    }
}
        lastComparison = Boolean.valueOf(isSetContacts()).compareTo(typedOther.isSetContacts());
        if (lastComparison != 0) {
        return lastComparison;
        }
        if (isSetContacts()) {
        lastComparison = TBaseHelper.compareTo(this.contacts, typedOther.contacts);
        if (lastComparison != 0) {
        return lastComparison;
        }
        }
        lastComparison = Boolean.valueOf(isSetCommentInCard()).compareTo(typedOther.isSetCommentInCard());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCommentInCard()) {
            lastComparison = TBaseHelper.compareTo(this.commentInCard, typedOther.commentInCard);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetBannerInCard()).compareTo(typedOther.isSetBannerInCard());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBannerInCard()) {
            lastComparison = TBaseHelper.compareTo(this.bannerInCard, typedOther.bannerInCard);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // geoobjectId is compared only when both sides have bit 1 set; if both are unset, their
        // stored numbers are ignored even when they differ.
        lastComparison = Boolean.valueOf(isSetGeoobjectId()).compareTo(typedOther.isSetGeoobjectId());
        if (lastComparison != 0) {
        return lastComparison;
        }
        if (isSetGeoobjectId()) {
        lastComparison = TBaseHelper.compareTo(this.geoobjectId, typedOther.geoobjectId);
        if (lastComparison != 0) {
        return lastComparison;
        }
        }
        lastComparison = Boolean.valueOf(isSetSearchPriority()).compareTo(typedOther.isSetSearchPriority());
        if (lastComparison != 0) {
        return lastComparison;
        }
        if (isSetSearchPriority()) {
        lastComparison = TBaseHelper.compareTo(this.searchPriority, typedOther.searchPriority);
        if (lastComparison != 0) {
        return lastComparison;
        }
        }
        lastComparison = Boolean.valueOf(isSetTownType()).compareTo(typedOther.isSetTownType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTownType()) {
        lastComparison = TBaseHelper.compareTo(this.townType, typedOther.townType);
        if (lastComparison != 0) {
        return lastComparison;
        }
        }
        return 0;
        }

    /**
     * Used by generic Thrift code to map a wire id to a field; unknown ids give null rather than
     * an exception.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
        }

    /**
     * The protocol's getScheme() class keys the schemes map, and a fresh scheme object from that
     * factory reads into this instance, so fields absent from the input keep their current values.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
        }

    /**
     * Writing goes through the same lookup; the standard scheme validates before emitting
     * anything, the tuple scheme does not.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
        }

    @Override
    public String toString() {
        // Produces text like OrganizationCatalogCard(organizationId:0, name:null, comment:null,
        // ...) with every field in id order. Null objects print as null, and the longs print their
        // stored value whether their bit is set or not.
        StringBuilder sb = new StringBuilder("OrganizationCatalogCard(");
        boolean first = true;

        sb.append("organizationId:");
        sb.append(this.organizationId);
        // first is cleared after the unconditional organizationId entry, so every later check
        // appends the comma separator.
        first = false;
        if (!first) sb.append(", ");
        sb.append("name:");
        if (this.name == null) {
        sb.append("null");
        } else {
            sb.append(this.name);
    }
        first = false;
        if (!first) sb.append(", ");
        sb.append("comment:");
        if (this.comment == null) {
        sb.append("null");
        } else {
        sb.append(this.comment);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("streetName:");
        if (this.streetName == null) {
            sb.append("null");
            } else {
            sb.append(this.streetName);
            }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("streetType:");
        if (this.streetType == null) {
            sb.append("null");
        } else {
            sb.append(this.streetType);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("buildingNumber:");
        if (this.buildingNumber == null) {
            sb.append("null");
        } else {
            sb.append(this.buildingNumber);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("townName:");
        if (this.townName == null) {
            sb.append("null");
        } else {
            sb.append(this.townName);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("tags:");
        if (this.tags == null) {
            sb.append("null");
        } else {
            // The lists print through their own toString, which shows each Tag by its toString
            // inside brackets.
            sb.append(this.tags);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("contacts:");
        if (this.contacts == null) {
        sb.append("null");
        } else {
        sb.append(this.contacts);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("commentInCard:");
        if (this.commentInCard == null) {
            sb.append("null");
        } else {
            sb.append(this.commentInCard);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("bannerInCard:");
        if (this.bannerInCard == null) {
            sb.append("null");
        } else {
            sb.append(this.bannerInCard);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("geoobjectId:");
        sb.append(this.geoobjectId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("searchPriority:");
        sb.append(this.searchPriority);
        first = false;
        if (!first) sb.append(", ");
        sb.append("townType:");
        if (this.townType == null) {
            sb.append("null");
        } else {
            sb.append(this.townType);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the nested townType, running TownType's own validation; every field here is
     * DEFAULT, so a card with nothing set passes. The standard scheme calls this after reading and
     * before writing, so a failure there stops either one with a TException.
     */
    public void validate() throws TException {
        // check for sub-struct validity
        if (townType != null) {
            townType.validate();
        }
    }

    /**
     * Java serialization writes the card as Thrift compact-protocol bytes on the object stream; a
     * TException is wrapped in IOException, the type ObjectOutputStream callers expect.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // TCompactProtocol reports the standard scheme, so the bytes are the field-tagged form
            // produced by the standard writer, including its validate call.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Reads back what writeObject wrote, using the same compact protocol and therefore the
     * standard scheme; a TException from the reader becomes IOException for ObjectInputStream
     * callers.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // deserialization does not run the default constructor, so reset the isset flags here
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Each getScheme call builds a new scheme object; the scheme keeps no state between calls.
     */
    private static class OrganizationCatalogCardStandardSchemeFactory implements SchemeFactory {
    public OrganizationCatalogCardStandardScheme getScheme() {
    return new OrganizationCatalogCardStandardScheme();
    }
    }

    /**
     * Field-tagged encoding: every field is preceded by its id and type, so fields may arrive in
     * any order and a reader can skip those it does not know.
     */
    private static class OrganizationCatalogCardStandardScheme extends StandardScheme<OrganizationCatalogCard> {

    /**
     * Reads field headers until the STOP marker. A known id with the expected type is stored and
     * marked set; a known id with another type, or an unknown id, is skipped so data from a peer
     * with a different field list still loads. The struct is not cleared first, so fields missing
     * from the input keep their earlier values; validate runs once the whole struct has been read.
     */
    public void read(TProtocol iprot, OrganizationCatalogCard struct) throws TException {
        TField schemeField;
        iprot.readStructBegin();
        while (true) {
        schemeField = iprot.readFieldBegin();
        // STOP ends the field list; without this check the loop would keep reading past the
        // struct.
        if (schemeField.type == TType.STOP) {
        break;
        }
        // Dispatches on the id read from the stream; each number means the same field as in the
        // descriptors at the top of the class.
        switch (schemeField.id) {
            case 1: // ORGANIZATION_ID
                        // Checking the type first means a peer that sends id 1 with some other
                        // type has that value skipped whole instead of having its bytes read as an
                        // I64 and throwing the stream out of step.
                        if (schemeField.type == TType.I64) {
            struct.organizationId = iprot.readI64();
            struct.setOrganizationIdIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
            case 2: // NAME
                        if (schemeField.type == TType.STRING) {
            struct.name = iprot.readString();
            struct.setNameIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
                case 3: // COMMENT
                        if (schemeField.type == TType.STRING) {
            struct.comment = iprot.readString();
            struct.setCommentIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
                case 4: // STREET_NAME
                    if (schemeField.type == TType.STRING) {
                        struct.streetName = iprot.readString();
                        struct.setStreetNameIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
            break;
                    case 5: // STREET_TYPE
                        if (schemeField.type == TType.STRING) {
            struct.streetType = iprot.readString();
            struct.setStreetTypeIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
                        case 6: // BUILDING_NUMBER
                            if (schemeField.type == TType.STRING) {
                                struct.buildingNumber = iprot.readString();
                                struct.setBuildingNumberIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                            case 7: // TOWN_NAME
                                if (schemeField.type == TType.STRING) {
                                    struct.townName = iprot.readString();
                                    struct.setTownNameIsSet(true);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                                case 8: // TAGS
                        if (schemeField.type == TType.LIST) {
                                {
                    // The list header gives the element count; the ArrayList is sized from that
                    // count up front, and each new Tag then reads itself from the stream in turn.
                    TList _list32 = iprot.readListBegin();
            struct.tags = new ArrayList<Tag>(_list32.size);
                    for (int _i33 = 0; _i33 < _list32.size; ++_i33) {
                Tag _elem34;
                    _elem34 = new Tag();
                    _elem34.read(iprot);
                    struct.tags.add(_elem34);
                    }
                    // readListEnd pairs with readListBegin so the protocol's nesting state stays
                    // in step before the field end is read.
                    iprot.readListEnd();
                    }
            struct.setTagsIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
                        case 9: // CONTACTS
                            if (schemeField.type == TType.LIST) {
                    {
                    TList _list35 = iprot.readListBegin();
                        struct.contacts = new ArrayList<Contact>(_list35.size);
                        for (int _i36 = 0; _i36 < _list35.size; ++_i36) {
                    Contact _elem37;
                    _elem37 = new Contact();
                    _elem37.read(iprot);
                    struct.contacts.add(_elem37);
                    }
                        iprot.readListEnd();
                    }
            struct.setContactsIsSet(true);
                    } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                    }
            break;
                        case 10: // COMMENT_IN_CARD
                            if (schemeField.type == TType.STRING) {
                                struct.commentInCard = iprot.readString();
                                struct.setCommentInCardIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                            case 11: // BANNER_IN_CARD
                                if (schemeField.type == TType.STRING) {
                                    struct.bannerInCard = iprot.readString();
                                    struct.setBannerInCardIsSet(true);
                                } else {
                                    TProtocolUtil.skip(iprot, schemeField.type);
                                }
                                break;
                                case 12: // GEOOBJECT_ID
                        if (schemeField.type == TType.I64) {
            struct.geoobjectId = iprot.readI64();
            struct.setGeoobjectIdIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
            case 13: // SEARCH_PRIORITY
                        if (schemeField.type == TType.I64) {
            struct.searchPriority = iprot.readI64();
            struct.setSearchPriorityIsSet(true);
                        } else {
            TProtocolUtil.skip(iprot, schemeField.type);
                            }
            break;
            case 14: // TOWN_TYPE
            if (schemeField.type == TType.STRUCT) {
            // A fresh TownType is created before reading, so values from an earlier read are never
            // merged into the new one.
            struct.townType = new TownType();
            struct.townType.read(iprot);
            struct.setTownTypeIsSet(true);
            } else {
                TProtocolUtil.skip(iprot, schemeField.type);
            }
                            break;
            default:
                    // Unknown ids, for example a field 15 from a wider schema, are skipped whole,
                    // including any nested structs or lists they contain.
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                // readFieldEnd follows every field, read or skipped, to keep the protocol's field
                // state balanced.
                iprot.readFieldEnd();
                    }
                    iprot.readStructEnd();
            struct.validate();
        }

    /**
     * Validates, then writes the struct header, the fields in id order, a STOP marker and the
     * struct end. The three long fields are written every time regardless of their isset bits, so
     * a reader always receives ids 1, 12 and 13; object fields are written only when non-null.
     */
    public void write(TProtocol oprot, OrganizationCatalogCard struct) throws TException {
        struct.validate();

        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(ORGANIZATION_ID_FIELD_DESC);
        oprot.writeI64(struct.organizationId);
        oprot.writeFieldEnd();
        if (struct.name != null) {
        oprot.writeFieldBegin(NAME_FIELD_DESC);
                oprot.writeString(struct.name);
                    oprot.writeFieldEnd();
                        }
            if (struct.comment != null) {
                oprot.writeFieldBegin(COMMENT_FIELD_DESC);
                            oprot.writeString(struct.comment);
                            oprot.writeFieldEnd();
                        }
            if (struct.streetName != null) {
                oprot.writeFieldBegin(STREET_NAME_FIELD_DESC);
                    oprot.writeString(struct.streetName);
                    oprot.writeFieldEnd();
                }
        if (struct.streetType != null) {
        oprot.writeFieldBegin(STREET_TYPE_FIELD_DESC);
            oprot.writeString(struct.streetType);
            oprot.writeFieldEnd();
        }
        if (struct.buildingNumber != null) {
            oprot.writeFieldBegin(BUILDING_NUMBER_FIELD_DESC);
            oprot.writeString(struct.buildingNumber);
            oprot.writeFieldEnd();
        }
        if (struct.townName != null) {
            oprot.writeFieldBegin(TOWN_NAME_FIELD_DESC);
            oprot.writeString(struct.townName);
                            oprot.writeFieldEnd();
                        }
            if (struct.tags != null) {
                oprot.writeFieldBegin(TAGS_FIELD_DESC);
                    {
                // The list header records STRUCT as the element type and the current size, and
                // each Tag then writes itself with the same protocol.
                oprot.writeListBegin(new TList(TType.STRUCT, struct.tags.size()));
                for (Tag _iter38 : struct.tags) {
                _iter38.write(oprot);
                }
                oprot.writeListEnd();
            }
                                oprot.writeFieldEnd();
                        }
            if (struct.contacts != null) {
                oprot.writeFieldBegin(CONTACTS_FIELD_DESC);
                        {

                    oprot.writeListBegin(new TList(TType.STRUCT, struct.contacts.size()));
                for (Contact _iter39 : struct.contacts) {
                    _iter39.write(oprot);
                    }
                        oprot.writeListEnd();
                    }
                                oprot.writeFieldEnd();
                    }
            if (struct.commentInCard != null) {
                oprot.writeFieldBegin(COMMENT_IN_CARD_FIELD_DESC);
                oprot.writeString(struct.commentInCard);
                oprot.writeFieldEnd();
            }
            if (struct.bannerInCard != null) {
                oprot.writeFieldBegin(BANNER_IN_CARD_FIELD_DESC);
                    oprot.writeString(struct.bannerInCard);
                        oprot.writeFieldEnd();
                    }
            oprot.writeFieldBegin(GEOOBJECT_ID_FIELD_DESC);
                    oprot.writeI64(struct.geoobjectId);
                    oprot.writeFieldEnd();
                oprot.writeFieldBegin(SEARCH_PRIORITY_FIELD_DESC);
            oprot.writeI64(struct.searchPriority);
            oprot.writeFieldEnd();
        if (struct.townType != null) {
        oprot.writeFieldBegin(TOWN_TYPE_FIELD_DESC);
            struct.townType.write(oprot);
                oprot.writeFieldEnd();
            }
            // The STOP field is what ends the reader's loop; without it the reader would treat the
            // following bytes as another field header.
            oprot.writeFieldStop();
                oprot.writeStructEnd();
        }

    }

    /**
     * Builds a new tuple scheme object on each call, just as the standard factory does.
     */
    private static class OrganizationCatalogCardTupleSchemeFactory implements SchemeFactory {
    public OrganizationCatalogCardTupleScheme getScheme() {
    return new OrganizationCatalogCardTupleScheme();
    }
    }

    /**
     * Positional encoding for TTupleProtocol: a bit mask says which fields follow, then the
     * present values come in fixed id order with no ids or types. Writer and reader must agree on
     * both the bit numbering and the order, and because nothing is tagged, an unknown field cannot
     * be skipped, so both sides need the same field list.
     */
    private static class OrganizationCatalogCardTupleScheme extends TupleScheme<OrganizationCatalogCard> {

    @Override
    public void write(TProtocol prot, OrganizationCatalogCard struct) throws TException {
        TTupleProtocol oprot = (TTupleProtocol)prot;
        // Bit n stands for field id n+1, so bit 0 is organizationId and bit 13 is townType; a card
        // with only name and tags set gets bits 1 and 7.
        BitSet optionals = new BitSet();
        if (struct.isSetOrganizationId()) {
        optionals.set(0);
        }
        if (struct.isSetName()) {
        optionals.set(1);
        }
        if (struct.isSetComment()) {
            optionals.set(2);
            }
        if (struct.isSetStreetName()) {
            optionals.set(3);
            }
        if (struct.isSetStreetType()) {
        optionals.set(4);
            }
        if (struct.isSetBuildingNumber()) {
            optionals.set(5);
                }
        if (struct.isSetTownName()) {
            optionals.set(6);
                    }
        if (struct.isSetTags()) {
            optionals.set(7);
                        }
        if (struct.isSetContacts()) {
            optionals.set(8);
                            }
        if (struct.isSetCommentInCard()) {
            optionals.set(9);
        }
        if (struct.isSetBannerInCard()) {
            optionals.set(10);
        }
        if (struct.isSetGeoobjectId()) {
            optionals.set(11);
        }
        if (struct.isSetSearchPriority()) {
            optionals.set(12);
        }
        if (struct.isSetTownType()) {
            optionals.set(13);
        }
        // Writes the 14 presence bits; the reader calls readBitSet(14) with the same width, and
        // changing one without the other shifts every value that follows.
        oprot.writeBitSet(optionals, 14);
        // Values follow in the same order as the bits, each only when its bit is set; here the
        // long fields do follow their isset bits, unlike the standard writer.
        if (struct.isSetOrganizationId()) {
        oprot.writeI64(struct.organizationId);
        }
        if (struct.isSetName()) {
        oprot.writeString(struct.name);
        }
        if (struct.isSetComment()) {
            oprot.writeString(struct.comment);
                }
        if (struct.isSetStreetName()) {
            oprot.writeString(struct.streetName);
                    }
        if (struct.isSetStreetType()) {
        oprot.writeString(struct.streetType);
                }
        if (struct.isSetBuildingNumber()) {
            oprot.writeString(struct.buildingNumber);
                    }
        if (struct.isSetTownName()) {
            oprot.writeString(struct.townName);
                        }
        if (struct.isSetTags()) {
        {
        // A list is written as just an i32 count followed by its elements; this encoding has no
        // list header and no element type.
        oprot.writeI32(struct.tags.size());
                for (Tag _iter40 : struct.tags) {
                            _iter40.write(oprot);
                            }
                }
                            }
        if (struct.isSetContacts()) {
        {
        oprot.writeI32(struct.contacts.size());
                // An explicit iterator walks contacts; it produces the same sequence as the
                // for-each loop used for tags.
                Iterator<Contact> _iterator41 = struct.contacts.iterator();
                while (_iterator41.hasNext()) {
                        {
                    Contact _iter42 = _iterator41.next();
            _iter42.write(oprot);
            }
                }
                }
                            }
        if (struct.isSetCommentInCard()) {
            oprot.writeString(struct.commentInCard);
        }
        if (struct.isSetBannerInCard()) {
            oprot.writeString(struct.bannerInCard);
        }
        if (struct.isSetGeoobjectId()) {
        oprot.writeI64(struct.geoobjectId);
        }
        if (struct.isSetSearchPriority()) {
            oprot.writeI64(struct.searchPriority);
        }
        if (struct.isSetTownType()) {
            // The nested TownType writes itself through the same tuple protocol.
            struct.townType.write(oprot);
        }
    }

    @Override
    public void read(TProtocol prot, OrganizationCatalogCard struct) throws TException {
        TTupleProtocol iprot = (TTupleProtocol)prot;
        BitSet incoming = iprot.readBitSet(14);
        if (incoming.get(0)) {
            struct.organizationId = iprot.readI64();
            struct.setOrganizationIdIsSet(true);
        }
        if (incoming.get(1)) {
            struct.name = iprot.readString();
            struct.setNameIsSet(true);
        }
        if (incoming.get(2)) {
            struct.comment = iprot.readString();
            struct.setCommentIsSet(true);
            }
        if (incoming.get(3)) {
            struct.streetName = iprot.readString();
            struct.setStreetNameIsSet(true);
            }
        if (incoming.get(4)) {
        struct.streetType = iprot.readString();
            struct.setStreetTypeIsSet(true);
            }
        if (incoming.get(5)) {
            struct.buildingNumber = iprot.readString();
            struct.setBuildingNumberIsSet(true);
                }
        if (incoming.get(6)) {
            struct.townName = iprot.readString();
            struct.setTownNameIsSet(true);
                    }
        if (incoming.get(7)) {
        {
        // Only the count is on the stream; it is wrapped in a TList with a fixed STRUCT element
        // type just to drive the loop.
        TList _list43 = new TList(TType.STRUCT, iprot.readI32());
                struct.tags = new ArrayList<Tag>(_list43.size);
                    for (int _i44 = 0; _i44 < _list43.size; ++_i44) {
                Tag _elem45;
                    _elem45 = new Tag();
                    _elem45.read(iprot);
                    struct.tags.add(_elem45);
                    }
                }
        struct.setTagsIsSet(true);
                    }
        if (incoming.get(8)) {
        {
                TList _list46 = new TList(TType.STRUCT, iprot.readI32());
                    struct.contacts = new ArrayList<Contact>(_list46.size);
                for (int _i47 = 0; _i47 < _list46.size; ++_i47) {
                Contact _elem48;
            _elem48 = new Contact();
            _elem48.read(iprot);
            struct.contacts.add(_elem48);
                }
                }
        struct.setContactsIsSet(true);
                    }
        if (incoming.get(9)) {
            struct.commentInCard = iprot.readString();
            struct.setCommentInCardIsSet(true);
        }
        if (incoming.get(10)) {
            struct.bannerInCard = iprot.readString();
            struct.setBannerInCardIsSet(true);
        }
        if (incoming.get(11)) {
        struct.geoobjectId = iprot.readI64();
        struct.setGeoobjectIdIsSet(true);
        }
        if (incoming.get(12)) {
        struct.searchPriority = iprot.readI64();
        struct.setSearchPriorityIsSet(true);
        }
        if (incoming.get(13)) {
            // A fresh TownType reads its own tuple-encoded fields from the stream, then the field
            // is marked set.
            struct.townType = new TownType();
            struct.townType.read(iprot);
            struct.setTownTypeIsSet(true);
        }
        }
    }

}
