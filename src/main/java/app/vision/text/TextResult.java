package app.vision.text;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.common.collect.Lists;
import com.google.mlkit.vision.common.internal.CommonConvertUtils;
import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The data model for text recognition results. The hierarchy of the text is organized by the
 * structure of Block -> Line -> Element.
 */
public class TextResult {
  /**
   * Blocks are filled once in a constructor and exposed only through a read-only view.
   */
  private final List blocks = new ArrayList();
  private final String text;

  /**
   * Each recognized block becomes a Block through BlockConverter, which shares this matrix.
   */
  public TextResult(Text text, Matrix matrix) {
    this.text = text.getText();
    blocks.addAll(Lists.transform(text.getTextBlocks(), new BlockConverter(matrix)));
  }

  /**
   * The given blocks are copied into this result's own list, so later changes to that list do not
   * show here.
   */
  public TextResult(String text, List<Block> blocks) {
    this.blocks.addAll(blocks);
    this.text = text;
  }

  /** Returns an unmodifiable list of the recognized text blocks. */
  public List<Block> getBlocks() {
    return Collections.unmodifiableList(blocks);
  }

  /** Representation of data model in the text hierarchy. */
  static class Component {
    private final String text;
    private final Rect boundingBox;
    private final Point[] cornerPoints;
    private final String language;

    /**
     * The box and the corner points are copied before the matrix is applied. This keeps the
     * caller's objects unchanged, and a null matrix leaves the coordinates as given.
     */
    Component(String text, Rect boundingBox, List<Point> cornerPoints, String language,
        Matrix matrix) {
      this.text = text;

      Rect boundingBoxCopy = new Rect(boundingBox);
      if (matrix != null) {
        CommonConvertUtils.transformRect(boundingBoxCopy, matrix);
      }
      this.boundingBox = boundingBoxCopy;

      // Each Point is copied one by one because the transform below changes them in place.
      Point[] cornerPointsCopy = new Point[cornerPoints.size()];
      for (int index = 0; index < cornerPoints.size(); index++) {
        cornerPointsCopy[index] = new Point(cornerPoints.get(index));
      }
      if (matrix != null) {
        CommonConvertUtils.transformPointArray(cornerPointsCopy, matrix);
      }
      this.cornerPoints = cornerPointsCopy;
      this.language = language;
    }

    public String getLanguage() {
      return language;
    }

    /**
     * Null text comes back as an empty string, so callers never get null.
     */
    protected final String getText() {
      return text != null ? text : "";
    }
  }

  /** Representation of a block of text. */
  public static class Block extends Component {
    /**
     * Builds a block from the recognizer's block, mapping coordinates through the
     * optional matrix.
     */
    Block(Text.TextBlock textBlock, Matrix matrix) {
      super(textBlock.getText(), textBlock.getBoundingBox(),
          Arrays.asList(textBlock.getCornerPoints()), textBlock.getRecognizedLanguage(), matrix);
      // The converter named BlockListConverter turns each item into a Line.
      lines = Lists.transform(
          textBlock.getLines(), new BlockListConverter(matrix));
    }

    public Block(String text, Rect boundingBox, List<Point> cornerPoints, String language,
        Matrix matrix, List<Line> lines) {
      super(text, boundingBox, cornerPoints, language, matrix);
      this.lines = lines;
    }

    /**
     * This is the same list that was passed in or built; it is not copied and not wrapped.
     */
    private final List lines;

    /** Returns a list of text lines in the recognized text block. */
    public synchronized List<Line> getLines() {
      return lines;
    }

    /** Returns the recognized text in the block, in string format. */
    public String getBlockText() {
      return super.getText();
    }
  }

  /** Representation of a line of text. */
  public static class Line extends Component {
    /**
     * Builds a line from the recognizer's line, mapping coordinates through the
     * optional matrix.
     */
    Line(Text.Line textLine, Matrix matrix) {
      super(textLine.getText(), textLine.getBoundingBox(),
          Arrays.asList(textLine.getCornerPoints()), textLine.getRecognizedLanguage(), matrix);
      // LineConverter turns each item into an Element, not a Line.
      elements = Lists.transform(
          textLine.getElements(), new LineConverter(matrix));
    }

    private final List elements;

    public Line(String text, Rect boundingBox, List<Point> cornerPoints, String language,
        Matrix matrix, List<Element> elements) {
      super(text, boundingBox, cornerPoints, language, matrix);
      this.elements = elements;
    }

    /** Returns a list of elements in the recognized line. */
    public synchronized List<Element> getElements() {
      return elements;
    }

    /** Returns the recognized text in the line, in string format. */
    public String getLineText() {
      return getText();
    }
  }

  /** Representation of an element of text. */
  public static class Element extends Component {
    /**
     * Builds an element from the recognizer's element, mapping coordinates through the
     * optional matrix.
     */
    Element(Text.Element element, Matrix matrix) {
      super(element.getText(), element.getBoundingBox(),
          Arrays.asList(element.getCornerPoints()), element.getRecognizedLanguage(), matrix);
    }

    public Element(String text, Rect boundingBox, List<Point> cornerPoints, String language,
        Matrix matrix) {
      super(text, boundingBox, cornerPoints, language, matrix);
    }

    /** Returns the recognized text in the element, in string format. */
    public String getElementText() {
      return getText();
    }
  }
}
