#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into target/classes, test-only ones into
# target/test-classes), then links the resources with Debian's aapt: R.java and resources.ap_.
set -e
t=target
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  rm -rf $d && mkdir -p $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  if [ -d $d/res ]; then
    # aapt2-only <id name="x"/> becomes the form Debian's aapt reads
    sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values*/*.xml 2>/dev/null || true
    res+=(-S $d/res)
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
for a in $t/test-aars/*.aar; do
  [ -f $t/aars/$(basename $a) ] && continue
  unzip -p $a classes.jar > $t/test.jar && unzip -qo $t/test.jar -d $t/test-classes
done
# The fonts that Font_Edit and BubbleTextDialog name, copied from Debian's fonts-dejavu
d=/usr/share/fonts/truetype/dejavu f=$t/assets/font
mkdir -p $f
for n in f1.TTF:DejaVuSans f2.TTF:DejaVuSerif f3.ttf:DejaVuSansMono f4.ttf:DejaVuSans-Bold f5.ttf:DejaVuSerif-Bold \
    f6.TTF:DejaVuSansCondensed f7.TTF:DejaVuSerifCondensed f8.otf:DejaVuSans-Oblique f9.TTF:DejaVuSerif-Italic \
    f10.TTF:DejaVuSansMono-Bold f11.TTF:DejaVuSans-ExtraLight; do cp $d/${n#*:}.ttf $f/${n%%:*}; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A $t/assets \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pkgs[*]}")
