"""relocate.py IN.jar OUT.jar: copies a Kotlin compiler plugin built for the embeddable compiler
(which shades IntelliJ's classes under org.jetbrains.kotlin.com.intellij) into a jar for the plain
kotlin-compiler that kotlin-maven-plugin runs, by renaming those references back to
com.intellij in every class file's constant pool and in the jar's text resources."""
import struct
import sys
import zipfile

OLD = (b'org/jetbrains/kotlin/com/intellij', b'org.jetbrains.kotlin.com.intellij')
NEW = (b'com/intellij', b'com.intellij')


def rename(data):
    for old, new in zip(OLD, NEW):
        data = data.replace(old, new)
    return data


def relocate_class(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    pos, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
             17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = rename(data[pos + 3:pos + 3 + length])
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            pos += 3 + length
        else:
            size = sizes[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
        index += 2 if tag in (5, 6) else 1
    out += data[pos:]
    return bytes(out)


def main(source, target):
    with zipfile.ZipFile(source) as zin, zipfile.ZipFile(target, 'w', zipfile.ZIP_DEFLATED) as zout:
        for entry in zin.infolist():
            data = zin.read(entry.filename)
            if entry.filename.endswith('.class'):
                data = relocate_class(data)
            elif not entry.is_dir():
                data = rename(data)
            zout.writestr(entry.filename, data)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
