/*
 * Holds layout numbers: scale, stroke width, text size, size, margins, padding and a row and
 * column count. Every field has a setter, but only width, height and padding can be read back.
 */
package app.fetus.torrinix;

public class LayoutMetrics {
        private float scaleX, scaleY;
        private float strokeWidth;
        private float textSize;
        private int width, height;
        private float marginLeft, marginTop;
        private int padding;
        private int rows,columns;
        /**
         * The getters return the stored values as set, without scaling; a field that was never set
         * reads as zero.
         */
        public int getWidth() {
        return width;
    }

        public int getPadding() {
        return padding;
    }

        public int getHeight() {
        return height;
    }

        public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

        public void setWidth(int width) {
        this.width = width;
    }

        public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

        public void setPadding(int padding) {
        this.padding = padding;
    }

        public void setHeight(int height) {
        this.height = height;
    }

        public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

        public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

        public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

        public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

        public void setRows(int rows) {
        this.rows = rows;
    }

        public void setColumns(int columns) {
        this.columns = columns;
    }

        }
