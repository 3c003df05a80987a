package me.dm7.barcodescanner.zxing;

public final class R {

  private R() {}

  public static final class attr {
    private attr() {}

    public static final int shouldScaleToFill = 0x7f040328;
  }

  public static final class color {
    private color() {}

    public static final int viewfinder_border = 0x7f060287;
    public static final int viewfinder_laser = 0x7f060288;
    public static final int viewfinder_mask = 0x7f060289;
  }

  public static final class integer {
    private integer() {}

    public static final int viewfinder_border_length = 0x7f0b0017;
    public static final int viewfinder_border_width = 0x7f0b0018;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] BarcodeScannerView = {
      0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f04005f, 0x7f0400f9, 0x7f040169,
      0x7f0401ea, 0x7f0401eb, 0x7f04024d, 0x7f0402fc, 0x7f040328, 0x7f04034d
    };
    public static final int BarcodeScannerView_borderAlpha = 0;
    public static final int BarcodeScannerView_borderColor = 1;
    public static final int BarcodeScannerView_borderLength = 2;
    public static final int BarcodeScannerView_borderWidth = 3;
    public static final int BarcodeScannerView_cornerRadius = 4;
    public static final int BarcodeScannerView_finderOffset = 5;
    public static final int BarcodeScannerView_laserColor = 6;
    public static final int BarcodeScannerView_laserEnabled = 7;
    public static final int BarcodeScannerView_maskColor = 8;
    public static final int BarcodeScannerView_roundedCorner = 9;
    public static final int BarcodeScannerView_shouldScaleToFill = 10;
    public static final int BarcodeScannerView_squaredFinder = 11;
  }
}
