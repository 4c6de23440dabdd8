#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR to
# target/aar/. Unpacks each AAR, puts its classes.jar (and libs/*.jar) on the class path by unpacking it
# into target/classes, then compiles the app's and all AARs' resources with aapt v1 into one apk
# (target/resources.ap_, assets included) and writes R.java for the app and for every library package.
set -e
cd target
mkdir -p classes generated-sources/r
S="-S ../src/main/res"; PKGS=""
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $a))
  (cd classes && jar xf ../$d/classes.jar)
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd classes && jar xf ../$j); done
  if [ -d $d/res ]; then
    # What aapt v1 + API-29 framework-res cannot take: resources for API 30+, the <id name=".."/>
    # shorthand, a format on android: attributes, forward @id references, android:lStar (API 31; it
    # becomes a library attr "android_lStar" so R.styleable.ColorStateListItem_android_lStar still
    # exists) and fractions written as <dimen>.
    rm -rf $d/res/*-v3[0-9]
    find $d/res -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/' \
      -e 's/<attr format="[a-z|]*" name="android:/<attr name="android:/' \
      -e 's/"@id\//"@+id\//g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
      -e 's/<dimen name="\([^"]*\)">\([0-9.]*%\)<\/dimen>/<item name="\1" type="dimen" format="fraction">\2<\/item>/' {} +
    S="$S -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
rm -rf classes/META-INF
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $S -A ../src/main/assets \
  -J generated-sources/r --extra-packages "${PKGS#:}" -F resources.ap_
