/*
 * Copies label settings from a string-keyed attribute map onto a DrawItem. Callers fill the shared
 * attributes map with setAttributes or reset it with clearAttributes, then call
 * applyLabelAttributes. That method reads each key through the inherited getters, turns enumerated
 * strings into bytes through the static code tables and the parse methods, and calls the matching
 * setter. Node labels (TextHost) and edge labels (EdgeLabel) share the general settings but are
 * placed differently: node labels by anchors and offsets, edge labels by models, positions or
 * coordinate parameters. Relative icon paths are resolved against the base URL of the label's
 * graph.
 */
package app.graphml.reader;

import app.graph.ui.Context;
import app.graph.ui.DrawItem;
import app.graph.ui.EdgeLabel;
import app.graph.ui.NodeMetrics;
import app.graph.ui.TextHost;
import app.graphml.GraphLoader;
import app.util.DebugLog;
import app.util.ValueConverter;

import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * This class exposes some convenience methods to apply label attributes to a
 * {@link DrawItem}.
 */
public class LabelAttributeParser extends ElementHandler {
  /**
   * Compass names such as "nw" mapped to position bytes; a node label falls back to these when its
   * anchor is not found in anchorCodes.
   */
  public static final Map compassCodes;
  /**
   * Anchor names mapped to position bytes; a match here also forces model 1 on a node label, so
   * "tl" gives setModel(1) and setPosition(117).
   */
  public static final Map anchorCodes;
  /**
   * Model names for node labels, read only when the anchor is not one of anchorCodes.
   */
  public static final Map genericModelCodes;
  /**
   * Model names for edge labels; a name missing from the table leaves the edge label's model
   * unchanged.
   */
  public static final Map labelModelCodes;
  /**
   * Position names for edge labels; the key "center" also appears in portPositionCodes with a
   * different byte, so the two tables must not be swapped.
   */
  public static final Map labelPositionCodes;
  /**
   * Port position names mapped to bytes; values of 0x80 and above wrap to negative on the byte
   * cast, so 0x82 is stored as -126.
   */
  public static final Map portPositionCodes;

  static {
    genericModelCodes = new HashMap( 11 );
    genericModelCodes.put( "free", new Byte( ( byte ) 4 ) );
    genericModelCodes.put( "sides", new Byte( ( byte ) 3 ) );
    genericModelCodes.put( "corners", new Byte( ( byte ) 0 ) );
    genericModelCodes.put( "eight_pos", new Byte( ( byte ) 5 ) );
    genericModelCodes.put( "sandwich", new Byte( ( byte ) 2 ) );
    genericModelCodes.put( "internal", new Byte( ( byte ) 1 ) );
    genericModelCodes.put( "edge_opposite", new Byte( ( byte ) 6 ) );

    compassCodes = new HashMap( 11 );
    compassCodes.put( "n", new Byte( ( byte ) 108 ) );
    compassCodes.put( "nw", new Byte( ( byte ) 104 ) );
    compassCodes.put( "ne", new Byte( ( byte ) 105 ) );
    compassCodes.put( "w", new Byte( ( byte ) 111 ) );
    compassCodes.put( "e", new Byte( ( byte ) 110 ) );
    compassCodes.put( "sw", new Byte( ( byte ) 107 ) );
    compassCodes.put( "s", new Byte( ( byte ) 109 ) );
    compassCodes.put( "se", new Byte( ( byte ) 106 ) );

    anchorCodes = new HashMap( 11 );
    anchorCodes.put( "c", new Byte( ( byte ) 100 ) );
    anchorCodes.put( "t", new Byte( ( byte ) 102 ) );
    anchorCodes.put( "tl", new Byte( ( byte ) 117 ) );
    anchorCodes.put( "tr", new Byte( ( byte ) 118 ) );
    anchorCodes.put( "r", new Byte( ( byte ) 116 ) );
    anchorCodes.put( "l", new Byte( ( byte ) 115 ) );
    anchorCodes.put( "bl", new Byte( ( byte ) 119 ) );
    anchorCodes.put( "b", new Byte( ( byte ) 101 ) );
    anchorCodes.put( "br", new Byte( ( byte ) 120 ) );

    labelModelCodes = new HashMap( 23 );
    labelModelCodes.put( "centered", new Byte( ( byte ) 1 ) );
    labelModelCodes.put( "center_slider", new Byte( ( byte ) 5 ) );
    labelModelCodes.put( "side_slider", new Byte( ( byte ) 6 ) );
    labelModelCodes.put( "free", new Byte( ( byte ) 4 ) );
    labelModelCodes.put( "two_pos", new Byte( ( byte ) 0 ) );
    labelModelCodes.put( "three_center", new Byte( ( byte ) 3 ) );
    labelModelCodes.put( "six_pos", new Byte( ( byte ) 2 ) );

    labelPositionCodes = new HashMap( 23 );
    labelPositionCodes.put( "center", new Byte( ( byte ) 12 ) );
    labelPositionCodes.put( "tcentr", new Byte( ( byte ) 18 ) );
    labelPositionCodes.put( "scentr", new Byte( ( byte ) 17 ) );
    labelPositionCodes.put( "anywhere", new Byte( ( byte ) 99 ) );
    labelPositionCodes.put( "stail", new Byte( ( byte ) 15 ) );
    labelPositionCodes.put( "ttail", new Byte( ( byte ) 16 ) );
    labelPositionCodes.put( "tail", new Byte( ( byte ) 11 ) );
    labelPositionCodes.put( "shead", new Byte( ( byte ) 13 ) );
    labelPositionCodes.put( "thead", new Byte( ( byte ) 14 ) );
    labelPositionCodes.put( "head", new Byte( ( byte ) 10 ) );

    portPositionCodes = new HashMap( 20 );
    portPositionCodes.put( "target", new Byte( ( byte ) 2 ) );
    portPositionCodes.put( "target_right", new Byte( ( byte ) 0x82 ) );
    portPositionCodes.put( "target_left", new Byte( ( byte ) 66 ) );
    portPositionCodes.put( "target_on_edge", new Byte( ( byte ) 34 ) );
    portPositionCodes.put( "source", new Byte( ( byte ) 1 ) );
    portPositionCodes.put( "source_right", new Byte( ( byte ) 0x81 ) );
    portPositionCodes.put( "source_left", new Byte( ( byte ) 65 ) );
    portPositionCodes.put( "source_on_edge", new Byte( ( byte ) 33 ) );
    portPositionCodes.put( "center", new Byte( ( byte ) 4 ) );
    portPositionCodes.put( "center_right", new Byte( ( byte ) 0x84 ) );
    portPositionCodes.put( "center_left", new Byte( ( byte ) 68 ) );
    portPositionCodes.put( "center_on_edge", new Byte( ( byte ) 36 ) );
    portPositionCodes.put( "anywhere", new Byte( ( byte ) 0 ) );
    portPositionCodes.put( "left", new Byte( ( byte ) 64 ) );
    portPositionCodes.put( "right", new Byte( ( byte ) 0x80 ) );
    portPositionCodes.put( "on_edge", new Byte( ( byte ) 32 ) );
  }

  /**
   * Keeps the caller's map itself rather than a copy, so later changes to that map are seen by the
   * next applyLabelAttributes call.
   */
  public void setAttributes( Map attributes ) {
    this.attributes = attributes;
  }

  public void clearAttributes() {
    // Replaces the map with a new empty one instead of clearing the old one, so a map handed to
    // setAttributes is left as it was.
    attributes = new HashMap( 23 );
  }

  /**
   * Most settings are applied only when getString returns a non-empty string, so absent keys keep
   * the item's current value; underlineText is written even when its key is missing.
   */
  public void applyLabelAttributes( DrawItem n ) {
    String text_value = getString( "text" );
    if ( !"".equals( text_value ) ) {
      n.setText( text_value );
    }

    String type_value = getString( "configuration" );
    if ( !"".equals( type_value ) ) {
      n.setConfiguration( type_value );
    }

    String fillColorString = getString( "fill" );
    if ( !"".equals( fillColorString ) ) {
      n.setFillColor( GraphLoader.parseColor( fillColorString ) );
    }

    String textFillColorString = getString( "color" );
    if ( !"".equals( textFillColorString ) ) {
      n.setTextColor( GraphLoader.parseColor( textFillColorString ) );
    }

    String outlineColorString = getString( "outline" );
    if ( !"".equals( outlineColorString ) ) {
      n.setLineColor( GraphLoader.parseColor( outlineColorString ) );
    }

    String fontSize_value = getString( "fontSize" );
    // The value is read twice: as a string for the presence check, then through getInt for the
    // conversion.
    if ( !"".equals( fontSize_value ) ) {
      n.setFontSize( getInt( "fontSize" ) );
    }

    String fontStyle_value = getString( "fontStyle" );
    if ( !"".equals( fontStyle_value ) ) {
      n.setFontStyle( parseFontStyle( fontStyle_value ) );
    }

    String fontFamily_value = getString( "fontName" );
    if ( !"".equals( fontFamily_value ) ) {
      n.setFontName( fontFamily_value );
    }

    String alignment_value = getString( "alignment" );
    if ( !"".equals( alignment_value ) ) {
      n.setAlignment( parseAlignment( alignment_value ) );
    }

    String rotationAngle_value = getString( "rotationAngle" );
    if ( !"".equals( rotationAngle_value ) ) {
      n.setRotationAngle( getDouble( "rotationAngle" ) );
    }

    String visible_value = getString( "visible" );
    if ( !"".equals( visible_value ) ) {
      n.setVisible( getBoolean( "visible" ) );
    }

    String icon_value = getString( "icon" );
    if ( !"".equals( icon_value ) ) {
      // The base URL comes from the graph reached through the node label's context or the edge
      // label's owner, so relative icon paths resolve beside the graph.
      NodeMetrics p = null;
      if ( n instanceof TextHost )
        p = ( ( TextHost ) n ).getContext().getGraph();
      else if ( n instanceof EdgeLabel )
        p = ( ( EdgeLabel ) n ).getOwner().getGraph();
      URL baseURL = p.getBaseUrl();
      URL iconURL = resolveUrl( icon_value, baseURL );
      // When resolveUrl returns null the icon is skipped and the current one stays.
      if ( iconURL != null ) {
        ImageIcon icon = new ImageIcon( iconURL );
        n.setIcon( icon );
      }
    }

    String horizontalPos_value = getString( "horizontalTextPosition" );
    if ( !"".equals( horizontalPos_value ) ) {
      n.setHorizontalTextPosition( parseHorizontalPosition( horizontalPos_value ) );
    }

    String verticalPos_value = getString( "verticalTextPosition" );
    if ( !"".equals( verticalPos_value ) ) {
      n.setVerticalTextPosition( parseVerticalPosition( verticalPos_value ) );
    }

    String iconTextGap_value = getString( "iconTextGap" );
    if ( !"".equals( iconTextGap_value ) ) {
      // The gap is cast to a byte, so values outside -128..127 wrap; 300 becomes 44.
      n.setIconTextGap( ( byte ) getInt( "iconTextGap" ) );
    }

    n.setUnderlinedText( getBoolean( "underlineText" ) );

    // Both keys are required. The class name goes through resolveClassName and Class.forName, and
    // ValueConverter builds the value from the string. Any Exception or LinkageError, such as an
    // unknown class, is only logged, and the user data stays unset.
    if ( attributes.containsKey( "userdata" ) &&
        attributes.containsKey( "userdataclass" ) ) {
      String userdata = getString( "userdata" );
      String userdataClass = getString( "userdataclass" );
      Object value;
      try {
        value = ValueConverter.getDefault().fromString( userdata, Class.forName( resolveClassName( userdataClass ) ) );
        n.setUserData( value );
      }
      catch ( Exception e2 ) {
        DebugLog.warn( "Could not parse userdata " + userdata + " [" + userdataClass + "] " + e2 );
      }
      catch ( LinkageError e2 ) {
        DebugLog.warn( "Could not parse userdata " + userdata + " [" + userdataClass + "] " + e2 );
      }
    }

    // A policy name that parseAutoSizePolicy does not know becomes 0.
    if ( attributes.containsKey( "autoSizePolicy" ) ) {
      byte policy = parseAutoSizePolicy( getString( "autoSizePolicy" ) );
      n.setAutoSizePolicy( policy );
    }

    // Both dimensions must be present; a lone width or height is ignored.
    if ( attributes.containsKey( "contentWidth" ) && attributes.containsKey( "contentHeight" ) ) {
      double w = getDouble( "contentWidth" );
      double h = getDouble( "contentHeight" );
      n.setContentSize( w, h );
    }

    String anchor_value = getString( "anchor" );
    Object modelCode;
    Object code;
    // Node label placement checks anchorCodes first, then compassCodes, then explicit coordinates.
    if ( n instanceof TextHost ) {
      final TextHost nodeLabel = ( TextHost ) n;
      code = anchorCodes.get( anchor_value );
      if ( code instanceof Byte ) {
        n.setModel( ( byte ) 1 );
        n.setPosition( ( ( Byte ) code ).byteValue() );
      }
      else {
        code = compassCodes.get( anchor_value );

        if ( code instanceof Byte ) {
          // With a compass anchor, a model attribute naming a known model sets that model, an
          // unknown name leaves the model unchanged, and a missing attribute selects model 5.
          if ( attributes.containsKey( "model" ) ) {
            modelCode = genericModelCodes.get( getString( "model" ) );
            if ( modelCode instanceof Byte ) {
              n.setModel( ( ( Byte ) modelCode ).byteValue() );
            }
          }
          else {
            n.setModel( ( byte ) 5 );
          }
          n.setPosition( ( ( Byte ) code ).byteValue() );
        }
        else {
          if ( attributes.containsKey( "model" ) ) {
            modelCode = genericModelCodes.get( getString( "model" ) );
            if ( modelCode instanceof Byte ) {
              n.setModel( ( ( Byte ) modelCode ).byteValue() );
            }
          }
          // Absolute x and y become an offset from the context's origin and force model 4,
          // overriding any model set just above. For example, x=120 and y=80 with a context at
          // (100,50) give offset (20,30). Without a context the model still changes but no offset
          // is set.
          if ( attributes.containsKey( "x" ) && attributes.containsKey( "y" ) ) {
            n.setModel( ( byte ) 4 );

            Context realizer = nodeLabel.getContext();
            if ( realizer != null ) {
              nodeLabel.setOffset( getDouble( "x" ) - realizer.getX(),
                  getDouble( "y" ) - realizer.getY() );
            }
          }
        }
      }
      // Applied in whichever placement branch was taken above.
      if ( attributes.containsKey( "borderDistance" ) ) {
        nodeLabel.setBorderDistance( getDouble( "borderDistance" ) );
      }
    }
    else if ( n instanceof EdgeLabel ) {
      final EdgeLabel edgeLabel = ( EdgeLabel ) n;
      if ( attributes.containsKey( "model" ) ) {
        modelCode = labelModelCodes.get( getString( "model" ) );
        if ( modelCode instanceof Byte ) {
          n.setModel( ( ( Byte ) modelCode ).byteValue() );
        }
      }
      // A position key takes precedence: when it is present, x and y are ignored, even if the
      // position name is not in the table.
      if ( attributes.containsKey( "position" ) ) {
        Object offsetCode = labelPositionCodes.get( getString( "position" ) );
        if ( offsetCode instanceof Byte ) {
          byte offset = ( ( Byte ) offsetCode ).byteValue();
          n.setPosition( offset );
        }
      }
      else if ( attributes.containsKey( "x" ) && attributes.containsKey( "y" ) ) {
        //explicit coordinates given?
        double x = getDouble( "x" );
        double y = getDouble( "y" );
        // A null result from createParameter leaves the label's current parameter in place.
        Object parameter = edgeLabel.createParameter( x, y );
        if ( parameter != null )
          edgeLabel.setParameter( parameter );
      }
    }
  }

  /**
   * Protected so subclasses can change how userdataclass names map to loadable class names.
   */
  protected String resolveClassName( final String name ) {
    return ClassNameResolver.resolve( name );
  }

  /**
   * Any other name maps to 0; the argument must be non-null because equals is called on it.
   */
  public static byte parseAutoSizePolicy( final String autoSizePolicy_value ) {
    if ( autoSizePolicy_value.equals( "node_size" ) ) {
      return 3;
    }
    if ( autoSizePolicy_value.equals( "none" ) ) {
      return 4;
    }
    if ( autoSizePolicy_value.equals( "node_width" ) ) {
      return 1;
    }
    if ( autoSizePolicy_value.equals( "node_height" ) ) {
      return 2;
    }
    return 0;
  }

  /**
   * "bolditalic" yields Font.BOLD | Font.ITALIC, which is 3; any other unrecognized style is
   * plain.
   */
  public static int parseFontStyle( final String style ) {
    if ( style.equals( "bolditalic" ) ) {
      return Font.BOLD | Font.ITALIC;
    }
    if ( style.equals( "bold" ) ) {
      return Font.BOLD;
    }
    if ( style.equals( "italic" ) ) {
      return Font.ITALIC;
    }
    return Font.PLAIN;
  }

  /**
   * Any value not listed here, "center" included, returns 2.
   */
  public static byte parseHorizontalPosition( final String position ) {
    if ( position.equals( "left" ) ) {
      return 8;
    }
    if ( position.equals( "right" ) ) {
      return 16;
    }
    if ( position.equals( "left_aligned" ) ) {
      return 32;
    }
    if ( position.equals( "right_aligned" ) ) {
      return 64;
    }

    return 2;
  }

  /**
   * Anything other than "top" or "center", "bottom" included, returns 4.
   */
  public static byte parseVerticalPosition( final String position ) {
    if ( position.equals( "top" ) ) {
      return 1;
    }
    if ( position.equals( "center" ) ) {
      return 2;
    }

    return 4;
  }

  /**
   * Only "left" and "right" are told apart; every other value yields 1.
   */
  public static byte parseAlignment( final String alignment ) {
    if ( alignment.equals( "left" ) ) {
      return 0;
    }
    if ( alignment.equals( "right" ) ) {
      return 2;
    }

    return 1;
  }

  /**
   * Tries the string as an absolute URL first, then relative to the base, so "img/a.png" replaces
   * the last path segment of the base URL. Returns null when both attempts fail.
   */
  URL resolveUrl( String url, URL baseURL ) {
    try {
      return new URL( url );
    }
    catch ( MalformedURLException e ) {
    }
    try {
      return new URL( baseURL, url );
    }
    catch ( MalformedURLException e2 ) {
    }
    return null;
  }
}
