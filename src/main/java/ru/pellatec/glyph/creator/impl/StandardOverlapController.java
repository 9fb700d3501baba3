/*
 * Tracks space already taken by placed text as one axis-aligned square per character, kept in a
 * single list that grows across calls. putGlyph turns a glyph into such squares and accepts it
 * only if none of them touches a stored square; the new squares are then added. begin, commit and
 * rollback have empty bodies, so the list changes only through putGlyph.
 */
package ru.pellatec.glyph.creator.impl;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

import ru.pellatec.glyph.creator.LayoutProperites;
import ru.pellatec.glyph.creator.OverlapController;

public class StandardOverlapController implements OverlapController {

    /**
     * Every accepted character square. The check is a linear scan, so each put costs the number of
     * new characters times the list size.
     */
    private final List<Envelope> occupaied = new ArrayList<Envelope>(50000);
    
    @Override
    public boolean putGlyph(Coordinate coordinate, double glyphAngle, String glyphText, LayoutProperites layoutProperites) {
        
        List<Envelope> charsEnvelopes = splitToEnvelopes(coordinate, glyphAngle, glyphText, layoutProperites);
        
        for(Envelope charEnvelope : charsEnvelopes) {
            for(Envelope envelope : occupaied) {
                // JTS counts touching bounds as intersecting, so squares that only share an edge
                // are refused too.
                if(envelope.intersects(charEnvelope)) {
                    return false;
                }
            }
        }
        
        occupaied.addAll(charsEnvelopes);
        
        return true;
    }
    
    /**
     * Character i is centred at the point reached by the width of the text before it along the
     * glyph angle, with sin negated to match the negated y used when the angle was computed. Its
     * square's side equals that character's width. Example: angle 0, prefix width 20 and character
     * width 8 give x from x+16 to x+24 and y from y-4 to y+4. Empty text yields no squares, so
     * putGlyph accepts it.
     */
    private List<Envelope> splitToEnvelopes(Coordinate coordinate, double glyphAngle, String glyphText, LayoutProperites layoutProperites) {
        
        double cosAngle = Math.cos(glyphAngle);
        double sinAngle = -Math.sin(glyphAngle);
        
        List<Envelope> envelopes = new ArrayList<Envelope>();
        
        for(int i = 0 ; i < glyphText.length() ; i++) {
            double offset = layoutProperites.getStringWidth(glyphText.substring(0, i));
            double x = coordinate.x + offset * cosAngle;
            double y = coordinate.y + offset * sinAngle;
            
            double halfCharSize = layoutProperites.getStringWidth(glyphText.substring(i, i+1)) / 2.0;
            
            Envelope charEnvelope = new Envelope(x - halfCharSize, x + halfCharSize, y - halfCharSize, y + halfCharSize);
                    
            envelopes.add(charEnvelope);
        }
        
        return envelopes;
    }

    @Override
    public void begin() {
    }

    @Override
    public void commit() {
    }

    @Override
    public void rollback() {
    }
}
