/*
 * Name-to-image registry kept in three parallel arrays. registerResources fills in names and
 * resource paths, loadImage(index) reads the PNG for one entry, and getImage returns the stored
 * image for a name. getImage returns null for a registered entry that is not yet loaded or whose
 * load failed. For an unregistered name it reads the file on every call without storing it.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageCache {
   private String[] names = new String[100];
   private String[] paths = new String[100];
   private Image[] images = new Image[100];
   public int count = 0;
   public GameEngine engine;

   /**
    * Adds 95 entries. At a screen width of 240 or more the small set uses m and the big set uses
    * b. Below 176 the small set uses s and the big set uses m, with ma as the big alternate.
    * Otherwise the small set uses m with ma as alternate, and the big set uses m.
    */
   public final void registerResources() {
      String smallDir = "m";
      String bigDir = "m";
      String smallAltDir = "ma";
      String bigAltDir = "m";
      this.count = 0;

      int i;
      for(i = 0; i < 13; ++i) {
         this.addEntry("pr" + i, "pr/" + i);
         this.addEntry("pb" + i, "pb/" + i);
      }

      // pick image sets by screen width
      if(this.engine.width >= 240) {
         smallDir = "m";
         smallAltDir = "m";
         bigDir = "b";
         bigAltDir = "b";
      } else if(this.engine.width < 176) {
         smallDir = "s";
         smallAltDir = "s";
         bigDir = "m";
         bigAltDir = "ma";
      }

      for(i = 0; i < 4; ++i) {
         this.addEntry("ss" + i, smallDir + "/s" + i);
         this.addEntry("bs" + i, bigDir + "/s" + i);
      }

      for(i = 0; i < 13; ++i) {
         String smallRankDir = smallDir;
         String bigRankDir = bigDir;
         // Ranks 9 and 11 take the alternate directories: at width 200, sr9 maps to ma/r9 while
         // sr8 maps to m/r8.
         if(i == 9 || i == 11) {
            smallRankDir = smallAltDir;
            bigRankDir = bigAltDir;
         }

         this.addEntry("sr" + i, smallRankDir + "/r" + i);
         this.addEntry("sb" + i, smallRankDir + "/b" + i);
         this.addEntry("br" + i, bigRankDir + "/r" + i);
         this.addEntry("bb" + i, bigRankDir + "/b" + i);
      }

      this.addEntry("sback", smallAltDir + "/back");
      this.addEntry("sface", smallAltDir + "/face");
      this.addEntry("bback", bigAltDir + "/back");
      this.addEntry("bface", bigAltDir + "/face");
      this.addEntry("cr");
      this.addEntry("h");
      this.addEntry("hs");
      this.addEntry("bg");
      this.addEntry("bgl");
   }

   private void addEntry(String name) {
      this.names[this.count] = name;
      this.paths[this.count] = name;
      // count stops at 99, so any further entries overwrite slot 99, which lookups bounded by
      // count never reach.
      if(this.count < 99) {
         ++this.count;
      }

   }

   private void addEntry(String name, String path) {
      this.names[this.count] = name;
      this.paths[this.count] = path;
      if(this.count < 99) {
         ++this.count;
      }

   }

   public final void loadImage(int index) {
      Image image = null;

      try {
         image = Image.createImage("/" + this.paths[index] + ".png");
      } catch (IOException e) {
      }

      // After an IOException the slot holds null.
      this.images[index] = image;
   }

   private static Image loadImageFile(String path) {
      Image image = null;

      try {
         image = Image.createImage("/" + path + ".png");
      } catch (IOException e) {
      }

      return image;
   }

   public final Image getImage(String name) {
      for(int i = 0; i < this.count; ++i) {
         if(name.equals(this.names[i])) {
            return this.images[i];
         }
      }

      return loadImageFile(name);
   }
}
